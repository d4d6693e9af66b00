package com.belnevel.TabFragments;

public class CategoriesGameFragment extends androidx.fragment.app.Fragment {
}
