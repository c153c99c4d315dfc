/*
 * Binds product rows from ActivityProductList's static lists: name, currency-prefixed price, stock
 * code and a Picasso thumbnail from the media URL. Plus and minus buttons edit a quantity text.
 * The add button multiplies price by that quantity and writes the result to the shared dbhelper,
 * updating the row for that product id or inserting one. If the host activity's intent carried a
 * nonzero source, the add button then opens ActivityCart, forwarding source and either category_id
 * or scan_id.
 */
package com.quarovio.shop.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.quarovio.shop.activities.ActivityCart;
import com.quarovio.shop.activities.ActivityProductList;
import com.quarovio.shop.font.RobotoTextView;
import com.squareup.picasso.Picasso;

public class AdapterProductList extends BaseAdapter {
    private Activity activity;
    /**
     * scan_ID, source and Category_ID are assigned only inside the add-to-cart click, from the
     * host intent.
     */
    public String scan_ID;
    int source;
    double Category_ID;

    public AdapterProductList(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return ActivityProductList.Menu_ID.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lsv_item_product_list, null);

            holder = new ViewHolder();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Views are looked up on every bind, whether the row is new or recycled.
        holder.txtText = convertView.findViewById(R.id.txtText);
        holder.txtSubText = convertView.findViewById(R.id.txtSubText);
        holder.quantity1 = convertView.findViewById(R.id.quantity1);

        holder.imgThumb = convertView.findViewById(R.id.imgThumb);
        holder.addtochart = convertView.findViewById(R.id.addToChart);
        holder.txtStock = convertView.findViewById(R.id.txtStock);
        holder.arti = convertView.findViewById(R.id.arti);
        holder.eksi = convertView.findViewById(R.id.eksi);

        if (holder.txtStock != null) {
            holder.txtStock.setText("Stock #: " + ActivityProductList.Menu_StockCode.get(position));

        }
        holder.txtText.setText(ActivityProductList.Menu_name.get(position));
        // Price text is Currency followed by the Double's string form, so "$" and 12.5 give
        // "$12.5".
        holder.txtSubText.setText(ActivityProductList.Currency + String.valueOf(ActivityProductList.Menu_price.get(position)));
        // For id 42 and image a.jpg the URL is MEDIA_URL followed by "/products/product-42/a.jpg".
        Picasso.with(activity)
                .load(Config.MEDIA_URL + "/products/product-" + String.valueOf(ActivityProductList.Menu_ID.get(position)) + "/" + ActivityProductList.Menu_image.get(position)) // thumbnail url goes here
                .fit().centerInside()
                .placeholder(R.drawable.loading)
                .into(holder.imgThumb);

        holder.arti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shown quantity; text that is not an integer throws
                // NumberFormatException from the click.
                int tot = Integer.parseInt(holder.quantity1.getText().toString());
                tot++;
                holder.quantity1.setText(String.valueOf(tot));
            }
        });
        holder.eksi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tot = Integer.parseInt(holder.quantity1.getText().toString());
                // Decrements only above 1: 3 becomes 2, 1 stays 1.
                if (tot > 1)
                    tot--;
                holder.quantity1.setText(String.valueOf(tot));
            }
        });
        holder.addtochart.setOnClickListener(new View.OnClickListener() {
            // Product id and name are captured when the listener is built; price and quantity are
            // read at click time.
            long Pr_ID = ActivityProductList.Menu_ID.get(position);
            String product = holder.txtText.getText().toString();

            @Override
            public void onClick(View view) {
                double price = ActivityProductList.Menu_price.get(position);
                int total_qt = Integer.parseInt(holder.quantity1.getText().toString());
                // Line total stored with the cart row, e.g. price 2.5 times quantity 4 gives 10.0.
                double Total = price * total_qt;
                Context context = view.getContext();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customToastroot = inflater.inflate(R.layout.mytoast, null);
                Toast customtoast = new Toast(context);
                customtoast.setView(customToastroot);
                customtoast.setGravity(Gravity.CENTER, 0, 0);
                customtoast.setDuration(Toast.LENGTH_SHORT);
                customtoast.show();
                // A known product id is updated with the new quantity and total; otherwise a row
                // is added with name and image file name.
                if (ActivityProductList.dbhelper.isDataExist(Pr_ID)) {
                    ActivityProductList.dbhelper.updateData(Pr_ID, total_qt, Total);
                } else
                    ActivityProductList.dbhelper.addData(Pr_ID, product, total_qt, Total, ActivityProductList.Menu_image.get(position));

                try {
                    // The click's context is cast to Activity to read its launch intent; a failed
                    // cast or any other exception is caught and printed, after the cart write has
                    // already happened.
                    Activity MyActivity = (Activity) context;
                    Intent iGet = MyActivity.getIntent();
                    source = iGet.getIntExtra("source", 0);
                    // A source of 0, also the default when the extra is absent, means the cart is
                    // not opened.
                    if (source != 0) {
                        Intent iTake = new Intent(context, ActivityCart.class);
                        // Only sources 2 and 3 forward an extra; any other nonzero source opens
                        // the cart with just the source.
                        switch (source) {
                            case 2:
                                Category_ID = iGet.getLongExtra("category_id", 0);
                                iTake.putExtra("category_id", Category_ID);
                                break;
                            case 3:
                                scan_ID = iGet.getStringExtra("scan_id");
                                iTake.putExtra("scan_id", scan_ID);
                                break;
                        }
                        iTake.putExtra("source", source);
                        context.startActivity(iTake);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
    static class ViewHolder {
        ImageView imgThumb, addtochart;
        TextView txtText, quantity1, txtStock, txtSubText;
        Button arti, eksi;
    }

}
