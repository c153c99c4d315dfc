/*
 * Runs a three-tab checkout form that fills the buyer's details from the login session, reads the
 * cart from the local database and sends the order to the server. onCreate starts getTaxCurrency,
 * which loads tax, currency, shipment options and bank accounts off the UI thread. Its
 * onPostExecute then starts getDataTask, which fills the shipment spinner and computes totals
 * through getDataFromDatabase. Choosing a shipment reruns that computation. The send button checks
 * the form and starts SendToServer; resultAlert handles the reply. The static tax and currency
 * fields and Total are written by these steps and read by the later ones, so the calls must run in
 * that order.
 */
package com.quarovio.shop.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovio.shop.Config;
import com.quarovio.shop.R;
import com.quarovio.shop.font.RobotoTextView;
import com.quarovio.shop.utilities.DBHelper;
import com.quarovio.shop.utilities.UserManagement;
import com.quarovio.shop.utilities.UserSessionManager;
import com.quarovio.shop.utilities.getJSONDATA;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCheckout extends AppCompatActivity {
	EditText edtName, edtEmail, edtPhone, edtComment, edtAddress, edtCity,
			edtState;
	RobotoTextView edtOrderList;
	TextView txtAlert, edtTotal_Price,next,next1,previous,previous1;
	Button btnSend;
	ProgressBar prgLoading;
	ScrollView sclDetail;
	/**
	 * OrderList collects the text summary shown in edtOrderList; getDataFromDatabase appends to
	 * it, so callers clear it before recomputing. OrderID is set only when an order is sent.
	 */
	String OrderList = "",OrderID;
	String ProductInfo = "", additional_info = "",Bank_Accounts="";
	String ProductList = "";

	// orders information
	String Name, Phone, Email, Address, City, State, Shipment, Payment;
	/**
	 * Lowercase tax, shipment_price and Order_price are the rounded amounts for the current cart.
	 * Cargo_Price is the raw price of the selected shipment and stays 0 until one is chosen.
	 */
	double tax, shipment_price,Cargo_Price, Order_price;
	String TotalPrice;
	UserSessionManager session;
	UserManagement SendOrder = new UserManagement();
	DBHelper dbhelper;
	ArrayList<ArrayList<Object>> data;
	JSONArray jsonArray;
	JSONObject d;
	Intent intent;
	/**
	 * Tax is a percentage from the server and Total the rounded grand total. Both are static and
	 * rewritten on every recompute.
	 */
	public static double Tax,Total;
	public static String Currency;
	public static String Cur_position;
	String UserID;
	public static String Tax_name;
	String Shipment_name;
	/**
	 * Each entry has a "name" key and a "price" key, where price is "free" or a number string.
	 * Only non-free entries have a "currency" key. The spinner adapter reads this list by
	 * position.
	 */
	final ArrayList<HashMap<String, String>> ShipmentArrList = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> mapship;
	getJSONDATA getTax;
	/**
	 * getTaxCurrency starts getDataTask only while this is 0; any other value shows txtAlert
	 * instead.
	 */
	int IOConnect=0;
    TabHost host;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		// create user session
		session = new UserSessionManager(getApplicationContext());

		Toolbar toolbar = findViewById(R.id.tooolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.title_checkout);
		}



		session.checkLogin();
		HashMap<String, String> user = session.getUserDetails();
		this.UserID = user.get("id");
        host = findViewById(R.id.tabhostt);
        host.setup();
        TabHost.TabSpec spec = host.newTabSpec(getString(R.string.checkout_tab1));
        spec.setContent(R.id.tab1);
        spec.setIndicator(getString(R.string.checkout_tab1));
        host.addTab(spec);
        spec = host.newTabSpec(getString(R.string.checkout_tab2));
        spec.setContent(R.id.tab2);
        spec.setIndicator(getString(R.string.checkout_tab2));
        host.addTab(spec);
        spec = host.newTabSpec(getString(R.string.checkout_tab3));
        spec.setIndicator(getString(R.string.checkout_tab3));
        spec.setContent(R.id.tab3);
        host.addTab(spec);
        // All three tab headers are disabled, so the user cannot tap them. Tabs change only
        // through the next and previous buttons below.
        host.getTabWidget().getChildTabViewAt(0).setEnabled(false);
        host.getTabWidget().getChildTabViewAt(1).setEnabled(false);
        host.getTabWidget().getChildTabViewAt(2).setEnabled(false);

        edtName = findViewById(R.id.edtName);
		edtEmail = findViewById(R.id.edtEmail);
		edtPhone = findViewById(R.id.edtPhone);
		edtOrderList = findViewById(R.id.edtOrderList);
		edtComment = findViewById(R.id.edtComment);
		btnSend = findViewById(R.id.btnSend);
		sclDetail = findViewById(R.id.sclDetail);
		prgLoading = findViewById(R.id.prgLoading);
		txtAlert = findViewById(R.id.txtAlert);

		edtAddress = findViewById(R.id.edtAddress);
		edtCity = findViewById(R.id.edtCity);
		edtState = findViewById(R.id.edtState);
		edtTotal_Price = findViewById(R.id.txtTotal_Price);
		next = findViewById(R.id.Next);
        next1 = findViewById(R.id.Next1);
        previous = findViewById(R.id.back);
        previous1= findViewById(R.id.back1);
		// set full name in text box
		edtName.setText(user.get("name"));

		// set email in text box
		edtEmail.setText(user.get("email"));

		// set phone in text box
		edtPhone.setText(user.get("phone"));


		// set address in text box
		edtAddress.setText(user.get("address"));


		// set city in text box
		edtCity.setText(user.get("city"));
		// set state in text box
		edtState.setText(user.get("state"));

		// open the database
		dbhelper = new DBHelper(this);
		dbhelper.openDataBase();


		// Every price, tax and shipment value used later comes from this task, so it must finish
		// before totals or the spinner can be built.
		new getTaxCurrency().execute();


		RadioGroup radioGroup = findViewById(R.id.radiogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
												 int checkedId) {
						// The switch uses the button's position in the group, not its id. Position
						// 0 also opens the bank-account dialog, position 1 only records the
						// payment name, and any other position leaves Payment unchanged.
						View radioButton = radioGroup
								.findViewById(checkedId);
						int index = radioGroup.indexOfChild(radioButton);

						switch (index) {
							case 0 : // first button
								Payment = ((RadioButton) findViewById(radioGroup
										.getCheckedRadioButtonId())).getText()
										.toString();
								showDialogBank();
								break;
							case 1 : // second button
								Payment = ((RadioButton) findViewById(radioGroup
										.getCheckedRadioButtonId())).getText()
										.toString();
								break;
						}

					}
				});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    host.setCurrentTab(1);
			}
		});
        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.setCurrentTab(2);
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.setCurrentTab(0);
            }
        });

        previous1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.setCurrentTab(1);
            }
        });

		// press button to send message to the server for checking
		btnSend.setOnClickListener(new View.OnClickListener() {

			// to require and check to send message to server

			@Override
			public void onClick(View arg0) {
				// Text fields are trimmed and upper-cased, except email, which is lower-cased. So
				// a field of only spaces counts as empty in the check below.
				Name = edtName.getText().toString().trim().toUpperCase();
				Address = edtAddress.getText().toString().trim().toUpperCase();
				City = edtCity.getText().toString().trim().toUpperCase();
				State = edtState.getText().toString().trim().toUpperCase();
				Email = edtEmail.getText().toString().trim().toLowerCase();
				Phone = edtPhone.getText().toString().trim();
				additional_info = edtComment.getText().toString().trim()
						.toUpperCase();
				// Shipment_name is set only when the spinner reports a selection, and it is null
				// before that, or when the server gives no shipment to choose.
				Shipment = Shipment_name == null ? null : Shipment_name.toUpperCase();
				TotalPrice = String.valueOf(Total);

				// Payment stays null until a radio button is checked, and Shipment while no shipment
				// is selected, so either blocks sending just like an empty field.
				if (Name.equalsIgnoreCase("") || Email.equalsIgnoreCase("")
						|| Address.equalsIgnoreCase("")
						|| City.equalsIgnoreCase("")
						|| State.equalsIgnoreCase("")
						|| Phone.equalsIgnoreCase("") || Payment == null || Shipment == null) {
					Toast.makeText(ActivityCheckout.this,
							R.string.form_alert, Toast.LENGTH_SHORT).show();
				} else {
					// data is the cart read by the last getDataFromDatabase call. An empty cart
					// blocks sending even when the form is complete.
					if (data.size() == 0) {
						Toast.makeText(ActivityCheckout.this,
								R.string.order_alert_empty, Toast.LENGTH_SHORT)
								.show();
					} else {
						new SendToServer().execute();
					}
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_drawer, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				// Closes the database before leaving, because this activity opened it in onCreate.
				dbhelper.close();
				finish();
				return true;
			case R.id.about:
				Intent aboutus = new Intent(ActivityCheckout.this, Activity_AboutUs.class);
				ActivityCheckout.this.startActivity(aboutus);
				return true;
			case R.id.cart:
				Intent i = new Intent(ActivityCheckout.this, ActivityCart.class);
				ActivityCheckout.this.startActivity(i);
				return true;
			case R.id.checkout:
				// Starts a fresh checkout screen on top of this one rather than reusing it.
				Intent checkout = new Intent(getApplicationContext(), ActivityCheckout.class);
				startActivity(checkout);
				return true;
			case R.id.homepage:
				Intent homepage = new Intent(ActivityCheckout.this, MainActivity.class);
				ActivityCheckout.this.startActivity(homepage);
				return true;
			case R.id.profile:
				Intent profile = new Intent(ActivityCheckout.this, ActivityProfile.class);
				ActivityCheckout.this.startActivity(profile);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Runs on the UI thread when the task is created, so the spinner appears before the background
	 * work starts.
	 */
	public class getTaxCurrency extends AsyncTask<Void, Void, Void> {

		getTaxCurrency() {
			if (!prgLoading.isShown()) {
				prgLoading.setVisibility(View.VISIBLE);
				txtAlert.setVisibility(View.GONE);
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getJSONDataServer();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			prgLoading.setVisibility(View.GONE);
			// The next task reads the values loaded here, which is why it is started only from
			// this callback.
			if(IOConnect==0) {
				new getDataTask().execute();
			}else{
				txtAlert.setVisibility(View.VISIBLE);
			}

		}
	}
	/**
	 * Runs on the background thread. It stores tax, currency, currency position and tax name in
	 * the static fields, then parses the same response text twice: once for shipments and once for
	 * bank accounts. A JSONException stops parsing at that point, and entries added before it are
	 * kept. For example, a shipment priced "0" becomes {name, price "free"}, while one priced "12"
	 * becomes {name, price "12", currency}.
	 */
	public void getJSONDataServer() {
		JSONObject Obj;
		try {
			String url = Config.ADMIN_PANEL_URL + "/api/get/currency/data?token="+Config.APPLICATION_TOKEN_KEY;
			getTax = new getJSONDATA();
			getTax.JsonAppDATA(url);
			Tax = getTax.getTax();
			Currency = getTax.getCurrency();
			Cur_position = getTax.getCurPosition();
			Tax_name = getTax.getTaxName();

			// Get Shipment JSON Array
			Obj = new JSONObject(getTax.str);
			JSONArray data = Obj.getJSONArray("shipments");

			for (int i = 0; i < data.length(); i++) {
				JSONObject c;
				c = data.getJSONObject(i);
				mapship = new HashMap<String, String>();
				mapship.put("name", c.getString("name"));
				if (c.getString("price").equals("0")) {
					mapship.put("price", "free");
				} else {
					mapship.put("price", c.getString("price"));
					mapship.put("currency",Currency);
				}
				ShipmentArrList.add(mapship);
			}
			Obj = new JSONObject(getTax.str);
			data = Obj.getJSONArray("bankaccount");

			for (int i = 0; i < data.length(); i++) {
				JSONObject b;
				b = data.getJSONObject(i);

				// Each account adds a name line and a number line, each starting with a newline.
				// Bank_Accounts is never cleared here, so the dialog shows every block appended so
				// far.
				Bank_Accounts += "\n"+ getString(R.string.dialog_bank_name) + ": "+ b.getString("name")
						        + "\n"+getString(R.string.dialog_bank_number) +": "+b.getString("bank_number")+"\n";
			}

		}  catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * doInBackground does nothing, and all the work happens in onPostExecute on the UI thread. The
	 * spinner field is looked up when the task is constructed.
	 */
	public class getDataTask extends AsyncTask<Void, Void, Void> {
		final Spinner spinner = findViewById(R.id.spinner1);

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			// getDataFromDatabase sets the order text and total, so it runs here, on the UI thread.
			getDataFromDatabase();
			SimpleAdapter sAdap;
			sAdap = new SimpleAdapter(ActivityCheckout.this, ShipmentArrList,
					R.layout.activity_spinner_shipment, new String[] { "name",
					"price","currency" }, new int[] {
					R.id.ship_name, R.id.ship_price,R.id.ship_currency });
			spinner.setAdapter(sAdap);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					// The "free" label set during parsing is turned back into a zero price here.
					// Any other price is parsed as a double, so it must be a plain number string.
					Shipment_name = ShipmentArrList.get(position).get("name");
					if (ShipmentArrList.get(position).get("price").equals("free")) {
						Cargo_Price = 0;
					} else {
						Cargo_Price = Double.parseDouble(ShipmentArrList.get(position).get("price"));
					}
					parent.setSelection(position);
					Toast.makeText(getApplicationContext(),
							"Selected Shipment : " + Shipment_name,
							Toast.LENGTH_LONG).show();
					// Cleared first because getDataFromDatabase appends to OrderList. Without
					// this, each new selection would repeat the whole summary.
					OrderList = "";
					getDataFromDatabase();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			prgLoading.setVisibility(View.GONE);
			sclDetail.setVisibility(View.VISIBLE);

		}
	}


	/**
	 * Trims the server reply and compares it to "OK" and "Failed" ignoring case. Any other text is
	 * only logged and leaves the screen as it is. On success, the amounts are passed as strings to
	 * the confirmation screen, then the database is closed and this activity finishes.
	 */
	public void resultAlert(String Response) {
		if (Response.trim().equalsIgnoreCase("OK")) {
			Toast.makeText(ActivityCheckout.this,
					R.string.ok_alert, Toast.LENGTH_SHORT).show();
			Intent i = new Intent(ActivityCheckout.this,ActivityCheckoutMessage.class);
			i.putExtra("price", TotalPrice );
			i.putExtra("product", ProductInfo );
			i.putExtra("tax", String.valueOf(tax));
			i.putExtra("Payment", Payment);
			i.putExtra("orderID", OrderID);
			i.putExtra("shipment", String.valueOf(shipment_price));
			i.putExtra("sub_total", String.valueOf(Order_price));
			i.putExtra("identity", "Name: "+Name+" Email:"+Email+" Phone:"+Phone);
			ActivityCheckout.this.startActivity(i);
			dbhelper.close();
			finish();

		} else if (Response.trim().equalsIgnoreCase("Failed")) {
			Toast.makeText(ActivityCheckout.this,
					R.string.failed_alert, Toast.LENGTH_SHORT).show();
		} else {
			Log.d("Warning", Response);
		}
	}

	/**
	 * The progress dialog is created on the UI thread before the request and dismissed after it.
	 * The reply is read from SendOrder.Response once the background send has returned.
	 */
	public class SendToServer extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ActivityCheckout.this, "",
					getString(R.string.sending_alert), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendOrderData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			resultAlert(SendOrder.Response);
		}
	}

	/**
	 * Runs on the background thread after the send button has checked that Shipment_name and
	 * Payment are set. The request body holds the user id, the product array built by the last
	 * getDataFromDatabase call as a JSON string, and TotalPrice.
	 */
	public void sendOrderData() {
		Calendar c = Calendar.getInstance();
		// The pattern builds an id from the quoted literal prefix, the day of the year, a
		// two-digit year, the hour, minute, second and millisecond. Two sends in the same
		// millisecond would get the same id.
		SimpleDateFormat df = new SimpleDateFormat("'DS'-DyykmsS", Locale.ENGLISH);
        OrderID = df.format(c.getTime());
		String url = Config.APP_URL + "/api/addOrder?token="+Config.APPLICATION_TOKEN_KEY;
		JSONArray OrderDetails = new JSONArray();
		JSONObject OrderD = new JSONObject();
		JSONArray UserInfo = new JSONArray();
		JSONObject Send = new JSONObject();
		JSONObject UserD = new JSONObject();

		try {
			OrderD.put("tax", tax);
			OrderD.put("shipment_name", Shipment_name.toUpperCase());
			OrderD.put("shipment_price", Cargo_Price);
			OrderD.put("payment_method", Payment);
			OrderD.put("additional_Info", additional_info);
			OrderD.put("sub_Total", Order_price);
			// order details
			OrderDetails.put(OrderD);
			// user information
			UserD.put("id", session.getUserDetails().get("id"));
			UserD.put("name", Name);
			UserD.put("email", Email);
			UserD.put("phone", Phone);
			UserD.put("address", Address);
			UserD.put("city", City);
			UserD.put("state", State);
			UserInfo.put(UserD);
			// Total data to send
			Send.put("id", UserID);
			Send.put("product", jsonArray.toString());
			Send.put("Total_Price", TotalPrice);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String OrderData = Send.toString();
		Log.d("checkout data",OrderData);
		SendOrder.sendmessage(OrderData, url);

	}

	/**
	 * Rebuilds the cart totals, the product JSON array and the summary text from every database
	 * row. Rows are read by position: 0 is the product id, 1 the name, 2 the quantity and 3 the
	 * line subtotal. It also writes to views, so it must run on the UI thread.
	 */
	public void getDataFromDatabase() {

		// Read all data
		data = dbhelper.getAllData();

		// reset totals
		Order_price = 0;
		shipment_price = 0;
        tax = 0;
		// Recreated on each call so the array holds only the current rows, with no entries left
		// from an earlier pass.
		jsonArray = new JSONArray();

		for (int i = 0; i < data.size(); i++) {
			// Get each row data
			ArrayList<Object> row = data.get(i);
			// get menu name
			String Menu_name = row.get(1).toString();
			// get quantity
			String Quantity = row.get(2).toString();
			// get sub total order price
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
            DecimalFormat formatData = (DecimalFormat) numberFormat;
            formatData.applyPattern("#.##");
            // Rounds each subtotal to at most two decimals. Locale.ENGLISH keeps the decimal point
            // a '.', so parseDouble can read the result back. For example, 10.456 is formatted as
            // "10.46" and parsed as 10.46.
            double Sub_total_price = Double.parseDouble( formatData.format(Double.parseDouble( row.get(3).toString()) ));
			// get total order price
			Order_price = Order_price + Sub_total_price;

			OrderList = OrderList + Quantity
					+ " " +getString(R.string.cart_quantity)+" " + Menu_name + ",\n";

			try {
				d = new JSONObject();
				d.accumulate("pid", row.get(0).toString());
				d.accumulate("product", row.get(1).toString());
				d.accumulate("Quantity", row.get(2).toString());
				d.accumulate("subTotal", row.get(3).toString());
				jsonArray.put(d);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			ProductList = ProductList + d.toString() + ",";

		}
		// Convert all to Capital Letter
		ProductInfo = OrderList.toUpperCase();
		// The "no order" text is added only for an empty cart. ProductInfo has already been taken,
		// so it stays empty in that case.
		if (OrderList.equalsIgnoreCase("")) {
			OrderList = OrderList + getString(R.string.no_order_menu);
		}

        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat formatData = (DecimalFormat) numberFormat;
        formatData.applyPattern("#.##");
        Order_price = Double.parseDouble(formatData.format(Order_price));
        // Tax is a percentage of the rounded order price. For example, an Order_price of 20 with
        // Tax 10 gives tax 2.0; with Cargo_Price 5, Total becomes 27.0.
        tax = Double.parseDouble(formatData.format(Order_price*(Tax/100)));
        shipment_price = Double.parseDouble(formatData.format(Cargo_Price));
        Total = Double.parseDouble(formatData.format(Order_price + tax + shipment_price));

        // "right" puts the currency after each amount and "left" puts it before. Any other value
        // adds no price lines and leaves the total view as it was.
        switch (Cur_position) {
            case "right":
                OrderList = OrderList+"\n"+ getString(R.string.price) + ": " + Order_price+Currency+"\n"+Tax_name+"(%" + Tax + "): " + tax+Currency + "\n" +getString(R.string.cart_cargo) +": "+Cargo_Price+Currency;
                edtTotal_Price.setText(String.valueOf(Total) + Currency);
                break;
            case "left":
                OrderList = OrderList+"\n"+getString(R.string.price) + ": "+Currency.trim()+Order_price+"\n"+Tax_name+ "(%" + Tax + "): "+Currency + tax +"\n"+getString(R.string.cart_cargo)+": "+Currency+Cargo_Price;
                edtTotal_Price.setText(Currency + String.valueOf(Total));

                break;
        }

		edtOrderList.setText(OrderList);
	}

	/**
	 * Shows the bank-account text collected by getJSONDataServer in a dialog without a title. The
	 * OK button only dismisses the dialog.
	 */
	public void showDialogBank() {

		final Dialog dialog = new Dialog(ActivityCheckout.this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_bank_info);
		RobotoTextView dialogButton = dialog.findViewById(R.id.btnOk);
		RobotoTextView txtBank = dialog.findViewById(R.id.BankName);

		txtBank.setText(Bank_Accounts);
		Log.e("as", txtBank.getText().toString() );
		txtBank.setVisibility(View.VISIBLE);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Closes the database opened in onCreate before the default back handling runs.
		dbhelper.close();
		super.onBackPressed();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
