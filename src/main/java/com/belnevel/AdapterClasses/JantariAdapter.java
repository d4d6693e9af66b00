/*
 * Shows a list of strings, each in a row with a label and an EditText for an amount. It keeps the
 * static list JantariFragment.jantariViewmodels in step with the rows currently bound, with one
 * JantariViewmodel pairing each row's label with its edit field. Each TextView/EditText pair
 * enters the list in onBindViewHolder and leaves it when the row view is bound again or recycled.
 * One TextWatcher from the caller is attached to every row's edit field.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.JantariViewmodel;
import com.belnevel.R;
import com.belnevel.TabFragments.JantariFragment;

import java.util.List;

public class JantariAdapter extends RecyclerView.Adapter<JantariAdapter.Holder> {

    View.OnClickListener onClickListener;
    Context context;
    List<String> list;
    TextWatcher textWatcher;


    public JantariAdapter(Context context, List<String> list, TextWatcher textWatcher) {
        this.context = context;
        this.list = list;
        this.textWatcher = textWatcher;
        // Clearing at construction means a new adapter drops every entry left by an earlier one.
        // The adapter must therefore be built before any of its rows are bound.
        JantariFragment.jantariViewmodels.clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.jantari_counting_row, parent, false);
        Holder holder = new Holder(view);
        // One listener per row view, however often it is bound.
        holder.jan_enumber.addTextChangedListener(textWatcher);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A null entry is shown as the text "null".
        holder.listCounting.setText(String.valueOf(list.get(position)));
        // One entry per shown row: a row view bound again replaces its earlier entry, and a
        // recycled one drops it.
        forget(holder);
        // Entries are appended in bind order, so their order in the shared list need not match
        // adapter positions.
        JantariFragment.jantariViewmodels.add(new JantariViewmodel(holder.listCounting,holder.jan_enumber));
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        // A row scrolled off screen loses its entry, so the shared list covers only rows whose
        // views are bound.
        forget(holder);
    }

    /**
     * Entries are matched by reference: getAmount is compared with == to this holder's EditText,
     * which each holder owns alone.
     */
    private static void forget(Holder holder) {
        JantariFragment.jantariViewmodels.removeIf(row -> row.getAmount() == holder.jan_enumber);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView listCounting;
        EditText jan_enumber;


        public Holder(@NonNull View itemView) {
            super(itemView);
            listCounting = itemView.findViewById(R.id.listCounting);
            jan_enumber = itemView.findViewById(R.id.jan_enumber);
        }
    }
}
