/*
 * Lets the user pick one email address, either typed by hand or chosen from the device contacts,
 * and hands it back to the calling activity as a RESULT_OK result under INTENT_STRING_EMAIL. On
 * each resume where READ_CONTACTS is held, a fetchContact task reads the contacts off the UI
 * thread and fills mContactAllList and mContacts. It then posts FETCH_CONTACT_DONE to mHandler,
 * which puts the names into the list. Typing in the SearchView filters through searchItem, which
 * rebuilds mSearchList together with mContactAllListIndexOfSearchList, the map from visible row to
 * mContactAllList entry that list clicks rely on. The permission is asked for through a dialog in
 * onCreate, and asked again, or sent to app settings, after a denial.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garmin.android.apps.connectedcam.R;

import java.util.ArrayList;

public class EmailContactsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Extra key under which finishContact returns the chosen address to the caller.
     */
    public static final String INTENT_STRING_EMAIL = "email";

    protected Handler mHandler;
    private TextView mHintText;
    private EditText mEditText;
    private Button mAddBtn;
    private Button mSearchViewBtn;
    private ListView mListView;
    private SearchView mSearchView;
    private ArrayList<String> mSearchList;
    private ArrayList<Integer> mContactAllListIndexOfSearchList;
    private Object[] mContacts;
    private ArrayList<Contact> mContactAllList;

    /**
     * Matched against the code in onRequestPermissionsResult so only this request's denial shows
     * the dialog again.
     */
    private static int CONTACTS_PERMISSIONS_REQUEST_CODE = 1;
    private static final String[] CONTACTS_PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContactAllList = new ArrayList<Contact>();
        setContentView(R.layout.activity_email_contacts);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //lock the activity orientation
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on the main thread when onPostExecute posts FETCH_CONTACT_DONE; mContacts holds
        // every shown name in load order, which lines up row for row with the index list that
        // searchItem("") filled at the end of loading.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FETCH_CONTACT_DONE) {
                    mListView.setAdapter(new CustomAdapter(
                            getApplicationContext(),
                            android.R.layout.simple_expandable_list_item_1,
                            mContacts));
                }
            }
        };
        mHintText = (TextView) findViewById(R.id.edittext_manual_edit_hint);
        mEditText = (EditText) findViewById(R.id.edittext_manual_edit);
        // Hides the soft keyboard when focus leaves the manual field, for example when the user
        // moves to the search field.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The hint sits over the field, so it is shown only while the text is empty.
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    mHintText.setVisibility(View.INVISIBLE);
                }else {
                    mHintText.setVisibility(View.VISIBLE);
                }
            }
        });
        mAddBtn = (Button) findViewById(R.id.button_manual_add);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field goes through finishContact too, which shows a toast and keeps the
                // activity open.
                finishContact(mEditText.getText().toString());
            }
        });
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The position is a row of whatever list is shown, possibly filtered; the index
                // list maps it back to mContactAllList so the clicked contact's email is returned.
                finishContact(mContactAllList.get(mContactAllListIndexOfSearchList.get(position)).getEmail());
            }
        });
        setupSearchView();
        mSearchViewBtn = (Button) findViewById(R.id.searchView_btn);
        mSearchViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the search field as though its icon had been tapped.
                mSearchView.setIconified(false);
            }
        });
        // Below API 23 the permission is granted at install, so the dialog is only needed on newer
        // systems; the system request starts only after the user taps OK.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cc_permissions_required);
            builder.setMessage(R.string.cc_permissions_required_contacts);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    requestPermissions(CONTACTS_PERMISSIONS, CONTACTS_PERMISSIONS_REQUEST_CODE);
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts are reloaded on every resume, and each load clears mContactAllList first, so
        // entries are not duplicated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            new fetchContact().execute();
        }
    }

    //for handling requesting contact permissions
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int code, final String[] permissions, final int[] grantResults) {
        // Any single denial makes the result false; an empty grantResults array leaves it true and
        // shows nothing.
        boolean result = true;
        for (final int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = false;
            }
        }

        if (!result) {
            //need everything
            if (code == CONTACTS_PERMISSIONS_REQUEST_CODE) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.cc_permissions_required);
                builder.setMessage(R.string.cc_permissions_required_contacts);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermissions(CONTACTS_PERMISSIONS, CONTACTS_PERMISSIONS_REQUEST_CODE);
                    }
                });
                //if the system will no longer ask, send the user to the app settings instead
                boolean promptWithSettings = false;
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again; only when it is false for every permission is the OK button
                // swapped for a settings button.
                for (final String permission : permissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        promptWithSettings = true;
                    }
                }
                if (!promptWithSettings) {
                    // Setting a positive button again replaces the one set above, so the dialog
                    // has a single positive action.
                    builder.setPositiveButton(R.string.cc_menu_settings, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            finish();
                            System.exit(0); //kill app
                        }
                    });
                }
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    private void finishContact(String email) {
        // An empty address shows a toast and returns without a result; the toast is skipped while
        // the activity is already finishing.
        if (email.equals("")) {
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), getString(R.string.cc_empty_addr), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(INTENT_STRING_EMAIL, email);
        // The caller receives the address in its activity result under INTENT_STRING_EMAIL.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupSearchView() {
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView =
                (SearchView) findViewById(R.id.searchView);
        // Search configuration is looked up for this activity's own component.
        SearchableInfo info = searchManager.
                getSearchableInfo(getComponentName());
        mSearchView.setSearchableInfo(info);

        mSearchView.setOnQueryTextListener(this);
        // Filtering happens on every keystroke in onQueryTextChange, so there is no submit button.
        mSearchView.setSubmitButtonEnabled(false);
    }

    public static final int FETCH_CONTACT_DONE = 1;

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground reads
     * contacts off it, and onPostExecute dismisses the dialog and hands the result to mHandler;
     * the string parameter and result go unused.
     */
    public class fetchContact extends AsyncTask<String, Void, String> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            this.mProgressDialog = new ProgressDialog(EmailContactsActivity.this);
            this.mProgressDialog.setMessage(getString(R.string.cc_loading));
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            mContacts = fetchContactInformation();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only while the activity is neither destroyed nor finishing,
            // but the message is posted either way.
            if (!EmailContactsActivity.this.isDestroyed()) {
                if (!EmailContactsActivity.this.isDestroyed()) {
                    if (!EmailContactsActivity.this.isFinishing()) {
                        this.mProgressDialog.dismiss();
                    }
                }
            }

            // Queued to mHandler, so the adapter is set after this callback returns.
            Message mse = Message.obtain();
            mse.what = FETCH_CONTACT_DONE;
            mHandler.sendMessage(mse);
            super.onPostExecute(result);
        }
    }

    /**
     * For each contact row it queries that contact's email rows, and each address becomes one
     * entry, so a contact with two addresses appears twice with the same name and a contact with
     * none adds nothing.
     */
    public Object[] fetchContactInformation() {
        ArrayList<String> list = new ArrayList<String>();
        mContactAllList.clear();
        ContentResolver cr = EmailContactsActivity.this.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cur.moveToNext()) {
            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // The selection is built by joining the contact id from the outer cursor onto the
            // CONTACT_ID column.
            Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + id, null, null);
            while (emailCur.moveToNext()) {
                String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                System.out.println("id=" + id + " name=" + name + " email=" + email);
                // A contact saved with an address only is listed under that address.
                String shownName = name != null ? name : email;
                mContactAllList.add(new Contact(shownName, email));
                list.add(shownName);
            }
            emailCur.close();
        }
        cur.close();
        // Resets the filter to match everything, so the index list becomes 0..n-1 in the same
        // order as the returned array.
        searchItem("");
        return list.toArray();
    }

    /**
     * Inflates a new row on every call without reusing convertView and draws each item's toString
     * in black.
     */
    private class CustomAdapter extends ArrayAdapter<Object> {
        Object[] mObjects;

        public CustomAdapter(Context context, int textViewResourceId, Object[] objects) {
            super(context, textViewResourceId, objects);
            this.mObjects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setTextColor(getContext().getResources().getColor(android.R.color.black));
            tv.setText(mObjects[position].toString());
            return row;
        }
    }

    /**
     * Called with filtered names from onQueryTextChange; it replaces the whole adapter each time.
     */
    public void updateLayout(Object[] objects) {
        mListView.setAdapter(new CustomAdapter(
                this,
                android.R.layout.simple_expandable_list_item_1,
                objects));
    }

    private class Contact {
        private String mName;
        private String mEmail;

        /**
         * If the name or email is null, both fields stay null.
         */
        public Contact(String mName, String mEmail) {
            set(mName, mEmail);
        }

        /**
         * Both values are needed; if either is null neither field is assigned.
         */
        public void set(String name, String email) {
            if (name == null || email == null) {
                return;
            }
            this.mName = name;
            this.mEmail = email;
        }

        public String getName() {
            return mName;
        }

        public String getEmail() {
            return mEmail;
        }
    }

    /**
     * Case-insensitive substring match; an empty query matches every name because indexOf("") is
     * 0. Example: with names [Bob, Ann, Dana] the query "an" yields names [Ann, Dana] and indexes
     * [1, 2].
     */
    public Object[] searchItem(String textToSearch) {
        mSearchList = new ArrayList<String>();
        mContactAllListIndexOfSearchList = new ArrayList<Integer>();
        for (int i = 0; i < mContactAllList.size(); i++) {
            if (mContactAllList.get(i).getName().toLowerCase().indexOf(textToSearch.toLowerCase()) != -1) {
                mSearchList.add(mContactAllList.get(i).getName());
                mContactAllListIndexOfSearchList.add(i);
            }
        }

        return mSearchList.toArray();
    }

    @Override
    public boolean onQueryTextChange(String s) {
        updateLayout(searchItem(s));
        // Returning false leaves the SearchView's default handling in place after the list has
        // been refreshed.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the screen plays a slide-in-from-left and slide-out-right pair of animations.
        overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Any menu item, the Up button included, is handled as back.
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
