/*
 * Edits or creates a row in the "books" table holding a check-out time, comment, contact person
 * and phone number. The "update" extra chooses the mode. In update mode, the row id and current
 * values arrive as extras and prefill the form; otherwise the fields start empty. The check-out
 * time is fixed when the screen opens and shown in the output view. Save requires contact and
 * number, then updates by id or inserts, closes the database and finishes the activity.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CheckOut extends Activity implements View.OnClickListener {


    private DBHelper mHelper;
    private SQLiteDatabase dataBase;

    private String id, time_out, comment, contact, number;
    String time;
   private int hour,minute;

    private TextView edit_time_out;
    private EditText edit_comment, edit_contact, edit_number;
  private TextView output;
    private Button btn_save;
    private EditText edit_latitude, edit_longitude;
    private   String  latitude, longitude;
   private  boolean isUpdate;
    SimpleDateFormat simpleDateFormat;
    Calendar calendar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        btn_save = (Button) findViewById(R.id.save_btn);

        edit_time_out = (TextView) findViewById(R.id.txt_time_out);

        edit_comment = (EditText) findViewById(R.id.txt_comment);
        edit_contact = (EditText) findViewById(R.id.txt_contact);
        edit_number = (EditText) findViewById(R.id.txt_number);


        // getExtras() must be non-null here, so callers have to pass at least the "update" extra.
        isUpdate = getIntent().getExtras().getBoolean("update");

        // In update mode the fields are prefilled from extras; a passed "Time_out" is kept on save,
        // and a row without one is checked out at the time shown in the output view.
        if (isUpdate) {
            id = getIntent().getExtras().getString("ID");
            time_out = getIntent().getExtras().getString("Time_out");
            comment = getIntent().getExtras().getString("Comment");
            contact = getIntent().getExtras().getString("Contact");
            number = getIntent().getExtras().getString("Number");
            edit_time_out.setText(time_out);
            edit_comment.setText(comment);
            edit_contact.setText(contact);

            edit_number.setText(number);
           }

        btn_save.setOnClickListener(this);
        mHelper = new DBHelper(this);
        output = (TextView) findViewById(R.id.output);
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        // Taken once when the screen opens, so a new check-out time is when the form was shown, not
        // when Save was pressed.
        time  = simpleDateFormat.format(calendar.getTime());

      mytime();

    }

    /**
     * Only the save button is registered with this listener, so every click is a save attempt.
     */
    @Override
    public void onClick(View view) {
        time_out = TextUtils.isEmpty(time_out) ? output.getText().toString().trim() : time_out;

        comment = edit_comment.getText().toString().trim();
        contact = edit_contact.getText().toString().trim();
        number = edit_number.getText().toString().trim();
        // Contact and number must both be non-empty after trimming. Otherwise both fields get
        // error marks, even one that is filled, and nothing is saved.
        if (!TextUtils.isEmpty(contact) && !TextUtils.isEmpty(number)) {
            saveData();
        }else {
            edit_contact.setError("Contact person required");
            edit_number.setError("phone number required");

        }
    }

    /**
     * Writes the four values, updating the row whose id matches the "ID" extra in update mode and
     * inserting a new row otherwise. The database is closed and the activity finished either way.
     */
    private void saveData() {
        dataBase = mHelper.getWritableDatabase();
        ContentValues dbValues = new ContentValues();

        dbValues.put("time_out", time_out);
        dbValues.put("comment", comment);
        dbValues.put("contact", contact);
        dbValues.put("number", number);
        System.out.println("");

        if (isUpdate) {
            dataBase.update("books", dbValues, "id=?", new String[]{String.valueOf(id)});
        } else {
            dataBase.insert("books",       null, dbValues);
        }
        dataBase.close();
        finish();
    }


    /**
     * Shows the time captured in onCreate; this shown text is what a new row stores as its
     * check-out time.
     */
    private void mytime(){

        output.setText(time);



    }


        }
