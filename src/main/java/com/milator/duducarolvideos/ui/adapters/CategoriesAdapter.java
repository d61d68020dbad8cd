/*
 * Binds a list of categories to cards showing a thumbnail and a name, and reports a tapped card's
 * category to the listener given at construction. The list is swapped in whole by setAdapter or
 * emptied by setEmptyAdapter.
 */
package com.milator.duducarolvideos.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milator.duducarolvideos.R;
import com.milator.duducarolvideos.interfaces.CategoriesClickListener;
import com.milator.duducarolvideos.pojo.Categories;
import com.milator.duducarolvideos.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Category cards (picture and name) for a horizontal row.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryHolder> {

    private final CategoriesClickListener listener;
    private List<Categories> categoriesList = new ArrayList<>();

    public CategoriesAdapter(CategoriesClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(List<Categories> categoriesList) {
        // Copied, so later changes to the caller's list are not shown until setAdapter is called
        // again.
        this.categoriesList = new ArrayList<>(categoriesList);
        notifyDataSetChanged();
    }

    /**
     * Used when there is nothing to show; getItemCount then returns 0.
     */
    public void setEmptyAdapter() {
        categoriesList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        Categories category = categoriesList.get(position);
        holder.title.setText(category.getName());
        ImageLoader.loadImage(holder.thumbnail, category.getThumbnail());
        // Set on every bind so that a recycled card reports the category now at its position, not
        // the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.OnItemClick(category));
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;

        /**
         * The views are looked up once here and reused on each bind.
         */
        CategoryHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
        }
    }
}
