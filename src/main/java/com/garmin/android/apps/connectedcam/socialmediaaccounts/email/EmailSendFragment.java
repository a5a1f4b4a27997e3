/*
 * Lets the user manage the email addresses that autoshare mails go to and, outside first-time
 * setup, the subject and signature used. onCreateView picks the setup or regular layout from the
 * stored first-time-use flag and binds the views. It also loads the comma-separated receiver
 * string from SettingsManager into mSendInfo, the same list the adapter displays. Adding an
 * address through the contacts screen and deleting addresses in edit mode both change mSendInfo
 * and then call saveReceivers, so the stored string is rewritten after each change. In setup, the
 * done button moves on to the permission check and closes the activity.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.apps.connectedcam.dagger.DaggerInjectingFragment;
import com.garmin.android.apps.connectedcam.setup.PermissionCheckActivity;
import com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib.BackgroundMail;
import com.garmin.android.apps.connectedcam.util.SettingsManager;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

import javax.mail.NoSuchProviderException;

/**
 * This fragment is in where the autoshare and email accounts selection using.
 */
public class EmailSendFragment extends DaggerInjectingFragment {

    @InjectView(R.id.textview_to)
    TextView mLabelTo;

    @InjectView(R.id.edittext_user)
    TextView mFromEditText;

    @InjectView(R.id.button_add_account)
    @Optional
    TextView mAddAccoutBtn;

    @InjectView(R.id.button_send)
    Button mSendBtn;

    @InjectView(R.id.button_add)
    Button mAddBtn;

    @InjectView(R.id.button_delete)
    Button mDelBtn;

    @InjectView(R.id.listview_send_to)
    EmailReceiverListview mSendInfoList;

    @InjectView(R.id.button_done)
    @Optional
    Button mDoneBtn;

    @InjectView(R.id.edit_subject)
    @Optional
    EditText mSubjectEdit;

    @InjectView(R.id.edit_signature)
    @Optional
    EditText mSignatureEdit;


    /**
     * Passed by reference to mSendInfoAdapter, so changes made here appear in the list once
     * notifyDataSetChanged runs.
     */
    private ArrayList<SendInfo> mSendInfo = new ArrayList<>();

    private FirebaseAuth mAuth;

    private EmailSendFragmentListAdapter mSendInfoAdapter;

    /**
     * Set in onResume: true when the mail account was logged in and a receiver string was stored
     * at that moment. It decides whether the done button skips the confirmation dialog.
     */
    private boolean mLastEmailSetup = false;
    /**
     * Refreshed from the stored first-time-use flag in onCreateView and used to choose which
     * layout is inflated.
     */
    private boolean mIsInSetup = true;
    private BackgroundMail mBackgroundMail;
    private final static String TAG = EmailSendFragment.class.getCanonicalName();

    /**
     * Separator of the stored receiver string: fillSendList splits on it and saveReceivers joins
     * with it.
     */
    private static final String SPLIT_TOKEN = ",";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        /** check logging and Receivers */
        try {
            // The done button is an optional view, hence the null checks. It is labelled enable
            // when an account is logged in and receivers exist, and next otherwise.
            if (BackgroundMail.getInstance(getActivity()).isLogin() && !SettingsManager.getEmailReceivers(getActivity()).equals("")) {//로그인이 됬고 수신자가 있다면
                mLastEmailSetup = true;
                if(mDoneBtn!=null)
                    mDoneBtn.setText(getResources().getString(R.string.cc_autoshare_enable));
            } else {
                mLastEmailSetup = false;
                if(mDoneBtn!=null)
                    mDoneBtn.setText(getResources().getString(R.string.cc_setup_autoshare_next));
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        mAuth = FirebaseAuth.getInstance();

        mIsInSetup = SettingsManager.getSetupFirstTimeUse(getContext());
        Log.d("UEU", "INN : " + ((EmailAccountBaseActivity) getActivity()).mIsInSetup);

        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "EmailSend : " + SettingsManager.getEmailAddr(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final View view;
        // Chooses the setup layout or the regular one. In the regular case the activity's own
        // mIsInSetup is also cleared, and that flag later decides the adapter's text colour and
        // what the send button sends.
        if (mIsInSetup) {
            view = inflater.inflate(R.layout.fragment_email_send_setup, container, false);
        } else {
            ((EmailAccountBaseActivity) getActivity()).mIsInSetup = false;
            view = inflater.inflate(R.layout.fragment_email_send, container, false);
        }
        // Must follow inflation, because every view field used below is filled here.
        ButterKnife.inject(this, view);

        ((EmailAccountBaseActivity) getActivity()).setCurrentFragment(EmailAccountBaseActivity.CURRENT_FRAGMENT.EMAIL_SEND);

        mBackgroundMail = BackgroundMail.getInstance(getActivity());

        // Opens the contacts picker. The address it returns arrives in onActivityResult.
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** open address book for user to select receivers */
                startActivityForResult(new Intent(getActivity(), EmailContactsActivity.class), Activity.RESULT_FIRST_USER);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });


        try {
            // The sender address and the add button are shown only while the mail account is
            // logged in.
            if (BackgroundMail.getInstance(getActivity().getApplicationContext()).isLogin()) {
                mFromEditText.setVisibility(View.VISIBLE);
                mFromEditText.setText(SettingsManager.getEmailAddr(getActivity()));
                mAddBtn.setVisibility(View.VISIBLE);
            } else {
                mFromEditText.setVisibility(View.GONE);
                mAddBtn.setVisibility(View.GONE);
            }
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }


        String subject = SettingsManager.getEmailSubject(getActivity());

        // An empty stored subject or signature is replaced by its hint string and saved, so later
        // reads and the editors get a non-empty default.
        if (subject.equals("")) {
            subject = getResources().getString(R.string.cc_email_subject_hint);
            SettingsManager.saveEmailSubject(getActivity(), subject);
        }
        String signature = SettingsManager.getEmailSignature(getActivity());
        if (signature.equals("")) {
            signature = getResources().getString(R.string.cc_email_signature_hint);
            SettingsManager.saveEmailSignature(getActivity(), signature);
        }

        // Non-setup layout: tapping the sender opens sign-in, and subject and signature edits are
        // stored. The else branch instead wires the setup layout's add-account and done buttons.
        if (!SettingsManager.getSetupFirstTimeUse(getActivity().getApplicationContext())) {

            mFromEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((EmailAccountBaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.cc_from));
                    EmailSignInFragment fragment = new EmailSignInFragment();
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left).replace(R.id.email_frameLayout, fragment).commit();
                }
            });
            try {

                if (subject != null) {
                    mSubjectEdit.setText(subject);
                }

                mSubjectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Text is persisted only when the field loses focus, so typing that never
                        // leaves the field is not stored.
                        if (!hasFocus) {
                            try {
                                SettingsManager.saveEmailSubject(getActivity(), mSubjectEdit.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                mSignatureEdit.setText(signature);
                mSignatureEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                SettingsManager.saveEmailSignature(getActivity(), mSignatureEdit.getText().toString());
                                // The keyboard is hidden once the signature is saved. hideKb needs
                                // the fragment's view to still be attached.
                                hideKb();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("OOO", "STAT : " + e.getMessage());
            }



        } else {

            try {
                // Not logged in: add-account swaps EmailSignInAccountFragment into the activity's
                // container. Logged in: the button is hidden.
                if (!BackgroundMail.getInstance(getActivity().getApplicationContext()).isLogin()) {
                    mAddAccoutBtn.setVisibility(View.VISIBLE);

                    mAddAccoutBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EmailSignInAccountFragment fragment = new EmailSignInAccountFragment();
                            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left).replace(((EmailAccountBaseActivity) getActivity()).mFgLayout, fragment).commit();
                        }
                    });
                } else {
                    try {
                        mAddAccoutBtn.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            }
            mDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an account and at least one receiver, the user goes straight on.
                    // Otherwise a confirmation is shown, and yes still continues. mLastEmailSetup
                    // dates from onResume, while mSendInfo reflects the current list.
                    if (mLastEmailSetup && !mSendInfo.isEmpty()) {
                        /**로그인이 되고 수신자들이 있다면*/
                        launchPermissionCheck();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.cc_setup_autoshare_next_warning);
                        builder.setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        launchPermissionCheck();
                                    }
                                });
                        builder.setNegativeButton(android.R.string.no, null);
                        builder.show();
                    }

                }
            });
        }

        // Must run before the adapter is built, so the first draw already shows the stored
        // receivers.
        fillSendList();
        mSendInfoAdapter = new EmailSendFragmentListAdapter(getActivity(), mSendInfo, ((EmailAccountBaseActivity) getActivity()).mIsInSetup);
        mSendInfoList.setAdapter(mSendInfoAdapter);
        mSendInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the row view cached by the adapter, not a SendInfo.
                // Toggling its checkbox fires the adapter's listener, which records the selection
                // on the matching SendInfo before the loop below reads it.
                View cView = (View) parent.getItemAtPosition(position);
                CheckBox cb = (CheckBox) cView.findViewById(R.id.checkbox_delete);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }

                // Enables delete as soon as any entry is selected, and disables it when index 0 is
                // passed with none selected. For example, size 3 with only index 1 selected: i=2
                // is skipped, i=1 enables delete and breaks. An empty list never enters the loop
                // and leaves the button as it was.
                for (int i = mSendInfo.size() - 1; i >= 0; i--) {
                    if (mSendInfo.get(i).getIsSelected()) {
                        mDelBtn.setEnabled(true);
                        break;
                    }
                    if (i == 0) {
                        mDelBtn.setEnabled(false);
                    }
                }
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // During setup the hint strings are sent. Otherwise the current subject and
                // signature text is sent. Receivers are read from the stored string, not from
                // mSendInfo.
                String subject = (((EmailAccountBaseActivity) getActivity()).mIsInSetup) ? getActivity().getResources().getString(R.string.cc_email_subject_hint) : mSubjectEdit.getText().toString();
                String message = (((EmailAccountBaseActivity) getActivity()).mIsInSetup) ? getActivity().getResources().getString(R.string.cc_email_signature_hint) : mSignatureEdit.getText().toString();
                mBackgroundMail.setFormSubject(subject);
                mBackgroundMail.setFormBody(message);
                mBackgroundMail.setContext(getActivity());

                try {

                    mBackgroundMail.send(SettingsManager.getEmailReceivers(getActivity()), "", "");

                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                }
            }
        });
        // Hidden here, and changeEditMode never makes it visible again.
        mSendBtn.setVisibility(View.GONE);


        mDelBtn.setVisibility(View.GONE);
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks from the end so that removing index i does not shift entries still to be
                // checked. For example, [a,b,c] with a and c selected removes index 2, then index
                // 0, leaving [b].
                for (int i = mSendInfo.size() - 1; i >= 0; i--) {
                    if (mSendInfo.get(i).getIsSelected()) {
                        mSendInfo.remove(i);
                    }
                }

                // Persists the shorter list and redraws it. It then leaves edit mode (true means
                // the mode being left is edit) and rebuilds the menu so its title returns to Edit.
                saveReceivers();

                mSendInfoAdapter.notifyDataSetChanged();
                changeEditMode(true);
                getActivity().invalidateOptionsMenu();
            }
        });

        return view;
    }

    private void hideKb() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    /**
     * An empty string returns early, because "".split(",") yields one empty element that would
     * appear as a blank receiver. "a@x,b@y" appends two unselected entries to mSendInfo.
     */
    private void fillSendList() {
        String receivers = (String) SettingsManager.getEmailReceivers(getActivity());
        if (receivers.equals("")) {
            return;
        }
        String[] addrs = receivers.split(SPLIT_TOKEN);
        for (String addr : addrs) {
            mSendInfo.add(new SendInfo(addr, false));
        }
    }


    /**
     * Keeps a single item with id 0, titled Edit outside edit mode and Cancel inside it. The first
     * call adds the item, and later calls after invalidateOptionsMenu only retitle it. It relies
     * on onCreateView having created mSendInfoAdapter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        String editOrCancel;
        if (!mSendInfoAdapter.getEditMode()) {
            editOrCancel = getString(R.string.cc_edit);
        } else {
            editOrCancel = getString(android.R.string.cancel);
        }
        if (menu.size() == 0) {
            menu.add(0, 0, 0, editOrCancel);
        } else {
            menu.getItem(0).setTitle(editOrCancel);
        }
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Passing the current mode makes changeEditMode flip it, so any item toggles edit mode. The
     * menu is then rebuilt. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        changeEditMode(mSendInfoAdapter.getEditMode());
        mSendInfoList.deferNotifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
        return false;
    }

    /**
     * false enters edit mode and true leaves it. The rows already on screen have their checkboxes
     * changed directly, because the adapter applies the mode only when a row is next drawn.
     */
    private void changeEditMode(boolean whatMode) {
        if (!whatMode) {
            mSendInfoAdapter.setEditMode(true);
            mSendInfoList.setEnabled(true);
            for (int i = 0; i < mSendInfoList.getChildCount(); i++) {
                View view = mSendInfoList.getChildAt(i).findViewById(R.id.checkbox_delete);
                view.setVisibility(View.VISIBLE);
            }
            mLabelTo.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.GONE);
            mAddBtn.setVisibility(View.GONE);
            mDelBtn.setVisibility(View.VISIBLE);
        } else {
            mSendInfoAdapter.setEditMode(false);
            mSendInfoList.setEnabled(false);
            for (int i = 0; i < mSendInfoList.getChildCount(); i++) {
                View view = mSendInfoList.getChildAt(i).findViewById(R.id.checkbox_delete);
                view.setVisibility(View.INVISIBLE);
            }
            mLabelTo.setVisibility(View.VISIBLE);
            mAddBtn.setVisibility(View.VISIBLE);
            mDelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is treated as a picked address in the "email"
        // extra. It is appended unselected and persisted.
        if (resultCode == Activity.RESULT_OK) {

            String email = data.getStringExtra("email");
            mSendInfo.add(new SendInfo(email.toString(), false));
            mSendInfoAdapter.notifyDataSetChanged();
            /** receivers update */
            saveReceivers();
        }
    }

    /**
     * Joins the addresses with the separator and none after the last, so [a@x, b@y] becomes
     * "a@x,b@y". An empty list saves "", which fillSendList reads as no receivers.
     */
    private void saveReceivers() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSendInfo.size(); i++) {
            if (i != mSendInfo.size() - 1) {
                sb.append(mSendInfo.get(i).getAddr().toString()).append(SPLIT_TOKEN);
            } else {
                sb.append(mSendInfo.get(i).getAddr().toString());
            }
        }
        SettingsManager.saveEmailReceivers(getActivity(), sb.toString());
    }

    private void launchPermissionCheck() {
        // Also reachable from a dialog button after the fragment has detached, hence the null
        // check. Finishing the activity removes this screen from the back stack.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), PermissionCheckActivity.class));
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the injected view fields so the destroyed views are no longer referenced.
        ButterKnife.reset(this);
    }

}
