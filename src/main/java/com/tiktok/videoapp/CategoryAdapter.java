/*
 * Shows a list of Category items in a RecyclerView, one item_category card each, and passes a card
 * tap to a CategoryClickListener. The adapter keeps the list it was given instead of copying it.
 * Its owner can therefore refill that same list and call notifyDataSetChanged to refresh the
 * cards, which is how MainActivity uses it.
 */
package com.tiktok.videoapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Same instance the caller passed in, so changes to it appear after the caller notifies the
     * adapter.
     */
    private List<Category> categories;
    private CategoryClickListener listener;

    public interface CategoryClickListener {
        void onCategoryClick(Category category);
    }

    public CategoryAdapter(List<Category> categories, CategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.bind(category, listener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView categoryName;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.categoryCard);
            categoryName = itemView.findViewById(R.id.categoryName);
        }

        /**
         * Runs on every bind and recycle, so the click listener is replaced each time and reports
         * the category now at this position, not one from an earlier bind. A null listener makes
         * taps do nothing.
         */
        void bind(Category category, CategoryClickListener listener) {
            categoryName.setText(category.getName());

            cardView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCategoryClick(category);
                }
            });
        }
    }
}
