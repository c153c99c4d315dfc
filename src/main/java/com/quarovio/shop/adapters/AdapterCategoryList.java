/*
 * Feeds a list view with one row per category, taking names and product counts by index from
 * static lists on ActivityCategoryList. The row count comes from Category_ID, so the three lists
 * must stay the same length and order. Rows are inflated once and reused through a ViewHolder kept
 * in the view tag.
 */
package com.quarovio.shop.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarovio.shop.R;
import com.quarovio.shop.activities.ActivityCategoryList;
import com.quarovio.shop.font.RobotoTextView;

public class AdapterCategoryList extends BaseAdapter {

    private Activity activity;

    public AdapterCategoryList(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return ActivityCategoryList.Category_ID.size();
    }

    @Override
    public Object getItem(int position) {
        // Position doubles as the item, since row data is looked up by index in the static lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in their tag and skip inflation and lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_list_item, null);
            holder = new ViewHolder();
            holder.txtText = convertView.findViewById(R.id.txtText);
            holder.txtProduct = convertView.findViewById(R.id.txtProduct123);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The count view may be missing from the layout; with a count of 4 the text is "(4) "
        // followed by the category_product string.
        if (holder.txtProduct != null) {
            holder.txtProduct.setText("(" + ActivityCategoryList.Product_Count.get(position) + ") " + convertView.getResources().getString(R.string.category_product));

        }
        holder.txtText.setText(ActivityCategoryList.Category_name.get(position));

        return convertView;
    }

    private static class ViewHolder {
        ImageView imgThumb;
        RobotoTextView txtText, txtProduct;
    }



}
