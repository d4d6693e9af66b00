package com.belnevel.TabFragments;

import androidx.fragment.app.Fragment;

import com.belnevel.Models.JantariViewmodel;

import java.util.ArrayList;
import java.util.List;

public class JantariFragment extends Fragment {
    public static List<JantariViewmodel> jantariViewmodels = new ArrayList<>();
}
