/*
 * Shows a product list in a RecyclerView. Each row is inflated from item_products, and
 * onBindViewHolder writes the item's name, its two prices with currency prefixes, and its picture
 * through one shared ImageUtils. The list is held by reference, so getItemCount and binding see
 * whatever it contains when they are called.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.model.ProductModel;
import com.gartevel.util.ImageUtils;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {

    ImageUtils imageUtils = new ImageUtils();

    private List<ProductModel> items;
    private Context context;
    private boolean active;

    public ProductsAdapter(List<ProductModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductModel item = items.get(position);

        holder.prod_name.setText(item.name);
        // Each price is shown as a currency symbol followed by the field's string form. price gets
        // a dollar sign and price1 a second symbol written as a Unicode escape.
        holder.price.setText("$" + item.price);
        holder.price1.setText("\u20A6" + item.price1);

        imageUtils.renderPhoto(holder.imageView, item.picture);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the four row views once at creation so that binding does no view searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView prod_name;
        public TextView price;
        public TextView price1;

        public ImageView imageView;
        public MyViewHolder(View view) {
            super(view);
            prod_name = (TextView) view.findViewById(R.id.tv_prod_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            price1 = (TextView) view.findViewById(R.id.tv_price1);
            imageView = (ImageView) view.findViewById(R.id.iv_product);
        }
    }
}
