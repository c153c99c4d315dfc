/*
 * Binds the cart screen's list rows to ActivityCart's static parallel lists. getCount is the size
 * of Menu_ID, and getView reads the name, quantity, line total and image at the same position. The
 * adapter holds no data of its own, so those lists need at least getCount entries whenever the
 * list draws.
 */
package com.quarovio.shop.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.quarovio.shop.activities.ActivityCart;
import com.squareup.picasso.Picasso;

public class AdapterCart extends BaseAdapter {
    private Activity activity;

    public AdapterCart(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return ActivityCart.Menu_ID.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are addressed only by position, which serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, which skips inflation and the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row is not attached here; the ListView adds it.
            convertView = inflater.inflate(R.layout.lsv_item_order_list, null);
            holder = new ViewHolder();
            holder.txtMenuName = convertView.findViewById(R.id.txtMenuName);
            holder.txtQuantity = convertView.findViewById(R.id.txtQuantity);
            holder.txtPrice = convertView.findViewById(R.id.txtPrice);
            holder.imgThumb = convertView.findViewById(R.id.imgThumb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtMenuName.setText(ActivityCart.Menu_name.get(position));
        holder.txtQuantity.setText(ActivityCart.Quantity.get(position) + " " + activity.getString(R.string.cart_quantity));
        // The currency is prefixed with no space, e.g. "$" and a subtotal of 39.98 show as
        // "$39.98".
        holder.txtPrice.setText(ActivityCart.Currency + ActivityCart.Sub_total_price.get(position));
        // The URL is MEDIA_URL + /products/product-<id>/<image>, e.g. id 7 and p7.png give
        // .../products/product-7/p7.png. The loading drawable shows until the image arrives, and
        // fit() scales it to the view's measured size.
        Picasso.with(activity)
                .load(Config.MEDIA_URL + "/products/product-" + ActivityCart.Menu_ID.get(position) + "/" + ActivityCart.Menu_image.get(position))
                .fit().centerInside()
                .placeholder(R.drawable.loading)
                .into(holder.imgThumb);
        return convertView;
    }

    static class ViewHolder {
        TextView txtMenuName, txtQuantity, txtPrice;
        ImageView imgThumb;
    }
}
