/*
 * Lets the user change the quantity and offer of one cart row and writes both back to the local
 * database. onCreate fills the two editable fields and four read-only labels from the launching
 * intent's extras, and keeps the row id. A click on save reads and trims both fields, then either
 * flags an empty quantity or updates that row and closes the screen.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;

/**
 * Edits one cart line opened from DisplayActivity: quantity and offer can be changed, the rest is
 * shown, and Save updates that "orders" row by id.
 */
public class AddActivity extends Activity implements View.OnClickListener {

    private DBHelper mHelper;
    private SQLiteDatabase dataBase;

    /**
     * onClick fills these just before saveData reads them, so saveData relies on being reached
     * only through onClick.
     */
    private String id, quantity, offer;
    private EditText edit_quantity, edit_offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        edit_quantity = (EditText) findViewById(R.id.quantity);
        edit_offer = (EditText) findViewById(R.id.offer);

        Bundle extras = getIntent().getExtras();
        id = extras.getString("ID");
        // The extra "Fname" fills the quantity field and "Lname" fills the offer field.
        edit_quantity.setText(extras.getString("Fname"));
        edit_offer.setText(extras.getString("Lname"));
        ((TextView) findViewById(R.id.txt_Route)).setText(extras.getString("Route"));
        ((TextView) findViewById(R.id.txt_Client)).setText(extras.getString("Client"));
        ((TextView) findViewById(R.id.txt_Product)).setText(extras.getString("Product"));
        ((TextView) findViewById(R.id.txt_Description)).setText(extras.getString("Desc"));

        findViewById(R.id.save).setOnClickListener(this);
        mHelper = new DBHelper(this);
    }

    @Override
    public void onClick(View view) {
        quantity = edit_quantity.getText().toString().trim();
        offer = edit_offer.getText().toString().trim();
        // A quantity of only spaces trims to empty and is rejected. An empty offer is allowed and
        // is saved as an empty string.
        if (!TextUtils.isEmpty(quantity)) {
            saveData();
        } else {
            edit_quantity.setError("Quantity required");
        }
    }

    private void saveData() {
        dataBase = mHelper.getWritableDatabase();
        ContentValues dbValues = new ContentValues();
        dbValues.put("quantity", quantity);
        dbValues.put("offer", offer);
        // The new values are stored as text. If no row has this id, nothing changes and the screen
        // still closes.
        dataBase.update(Consts.TABLE_ORDERS, dbValues, "id=?", new String[]{String.valueOf(id)});
        dataBase.close();
        finish();
    }
}
