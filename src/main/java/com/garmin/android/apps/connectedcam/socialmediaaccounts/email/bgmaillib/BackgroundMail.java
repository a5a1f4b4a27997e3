/*
 * Keeps the mail server settings and one shared EmailSender connection, and runs connecting,
 * sending and disconnecting on AsyncTasks. Password login goes autoLogin → login → startLogin with
 * type 0, while loginByOauth starts startLogin with its type, which selects the credential-based
 * EmailSender. send only queues startSendingEmail once mSender reports a connection, and loginOut
 * closes it and clears the stored settings. Outcomes reach the weakly held Handler as MESSAGE_*
 * codes only when mIsRunInBackground is false and the handler is still alive. Otherwise startLogin
 * sends a login-finished broadcast. The fields are shared between the synchronized entry points
 * and the background tasks, which run outside that lock.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email.bgmaillib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.api.client.auth.oauth2.Credential;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;

import javax.mail.NoSuchProviderException;

public class BackgroundMail {

    private static final String TAG = BackgroundMail.class.getSimpleName();
    /**
     * Action of the Intent sent by broadcastLoginFinished.
     */
    public static final String BROADCAST_INTENT_EMAIL = "email_intent";
    /**
     * Extra key; broadcastLoginFinished stores BROADCAST_EXTRA_EMAIL_LOGIN_FINISHED under it.
     */
    public static final String BROADCAST_EXTRA = "email_intent_extra";
    public static final String BROADCAST_EXTRA_EMAIL_LOGIN_FINISHED = "finish_email_login";
    public static final String BROADCAST_EXTRA_EMAIL_SEND_SUCCESSFUL = "send_email_successful";
    public static final String BROADCAST_EXTRA_EMAIL_SEND_FAIL = "send_email_fail";
    /**
     * Values put in Message.what for the login Handler.
     */
    public static final int MESSAGE_LOGIN_SUCCESS = 1;
    public static final int MESSAGE_LOGIN_FAIL = 2;
    public static final int MESSAGE_EMPTY_FIELD = 3;
    public static final int MESSAGE_NO_NETWORK_CONNECTION = 4;
    public static final int MESSAGE_LOGOUT = 5;
    public static final int MESSAGE_OAUTH_LOGIN_SUCCESS = 6;
    public static final int MESSAGE_OAUTH_GET_USER_EMAIL_SUCCESS = 7;

    /**
     * Current connect task; login only replaces it when it is null or FINISHED, so two connections
     * are not built at once.
     */
    private startLogin mStartLogin;
    /**
     * Weak references keep the shared instance from holding the handler or context alive, so get()
     * can return null and most uses check it first.
     */
    private WeakReference<Handler> mHandler;
    private WeakReference<Context> mContext;
    /**
     * Open connection; it is null before login, after a failed login and after loginOut.
     */
    private EmailSender mSender;
    private String mMailhost,
            mMailto,
            mSubject,
            mBody,
            mUsername,
            mPassword,
            mPort;
    /**
     * Stored by loginByOauth and returned by getMailAuthToken; the connect task does not read it.
     */
    private String mAuthToken;
    /**
     * Given to EmailSender when startLogin runs with a nonzero type.
     */
    private Credential mCredential;
    /**
     * When mIsRunInBackground is true, no Handler messages are sent and startLogin reports by
     * broadcast instead.
     */
    private boolean mProcessVisibility = true, mIsRunInBackground = true;

    /**
     * Shared instance returned by getInstance
     */
    private static BackgroundMail mInstance;

    /**
     * This method allows to create a singlenton object
     * @param context host activity
     * @return BackgroundMail instance object
     */
    public synchronized static BackgroundMail getInstance(Context context) {
        // The instance is created on the first call only, so later context arguments are ignored;
        // setContext replaces the stored context.
        if (mInstance == null) {
            mInstance = new BackgroundMail(context);
        }
        return mInstance;
    }

    /**
     * Instances built directly share no state with the one returned by getInstance.
     */
    public BackgroundMail(Context context)
    {
        mContext = new WeakReference<>(context);
    }

    public void setLoginHandler(Handler handler)
    {
        mHandler = new WeakReference<>(handler);
    }

    public void setContext(Context context)
    {
        mContext = new WeakReference<>(context);
    }

    public void setUserEmail(String email)
    {
        mUsername = email;
    }
    public void setEmailPassword(String password)
    {
        mPassword = password;
    }
    public void setMailHost(String host)
    {
        mMailhost = host;
    }
    public void setMailPort(String port)
    {
        mPort = port;
    }
    public void setProcessVisibility(boolean processvisibility)
    {
        mProcessVisibility = processvisibility;
    }
    public void setIsRunInBackground(boolean _this)
    {
        mIsRunInBackground = _this;
    }

    public void setMailTo(String mailto)
    {
        mMailto = mailto;
    }

    public void setFormSubject(String subject)
    {
        mSubject = subject;
    }

    public void setFormBody(String body)
    {
        mBody = body;
    }

    public String getUserEmail()
    {
        return mUsername;
    }

    public String getEmailPassword()
    {
        return mPassword;
    }

    public String getMailhost()
    {
        return mMailhost;
    }

    public String getMailPort()
    {
        return mPort;
    }

    public String getMailAuthToken()
    {
        return mAuthToken;
    }

    /**
     * Needs setLoginHandler to have been called, since mHandler starts out null; it may still
     * return null once the handler is collected.
     */
    public Handler getHandler()
    {
        return mHandler.get();
    }

    /**
     * Stores the four values and connects only when none is empty. Null arguments throw at the
     * equals calls.
     */
    synchronized public void autoLogin(String email, String password, String mailhost, String mailport)
            throws UnsupportedEncodingException, GeneralSecurityException
    {
        if (password.equals(""))
        {
            password = "";
        }

        // Check if any of the fields are vacant. If not, log in; if one is,
        // notify the handler of the failure.
        if (email.equals("") || password.equals("") || mailhost.equals("") || mailport.equals(""))
        {
            // In background mode an empty field is dropped silently, with no message or broadcast.
            if(!mIsRunInBackground && mHandler != null && mHandler.get() != null)
            {
                Message message = Message.obtain();
                message.what = MESSAGE_LOGIN_FAIL;
                mHandler.get().sendMessage(message);
            }
        }
        else
        {
            // Fields change only on this accepted path, so a rejected call leaves earlier settings
            // intact.
            mUsername = email;
            mPassword = password;
            mMailhost = mailhost;
            mPort = mailport;

            try
            {
                Log.d(TAG, "BackgroundMail autoLogin login");
                // A NoSuchProviderException from login is printed here and not passed on to the
                // caller.
                login();
            }
            catch (NoSuchProviderException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * If already connected, only a login-finished broadcast is sent, even in foreground mode.
     * Otherwise each missing field is logged, then the network is checked before anything is
     * reported.
     */
    synchronized public void login() throws NoSuchProviderException
    {
        if(mSender != null && mSender.isMailServerConnected())
        {
            broadcastLoginFinished(mContext.get());
        }
        else
        {

            boolean valid = true;

            if(mUsername == null || mUsername.isEmpty())
            {
                Log.e(TAG,"You didn't set a Gmail username!");
                valid = false;
            }

            if(mPassword == null || mPassword.isEmpty())
            {
                Log.e(TAG,"You didn't set a Gmail password!");
                valid = false;
            }

            if(mMailhost == null || mMailhost.isEmpty())
            {
                Log.e(TAG,"You didn't set a Mail Host !");
                valid = false;
            }

            if(mPort == null || mPort.isEmpty())
            {
                Log.e(TAG,"You didn't set a Mail port!");
                valid = false;
            }

            // Runs before the validity check, so with no network the handler gets
            // MESSAGE_NO_NETWORK_CONNECTION even when fields are also empty.
            if(!Utils.isNetworkAvailable(mContext.get()))
            {
                Log.e(TAG,"User doesn't have a working internet connection!");
                if(!mIsRunInBackground && mHandler != null && mHandler.get() != null) {
                    Message message = Message.obtain();
                    message.what = MESSAGE_NO_NETWORK_CONNECTION;
                    mHandler.get().sendMessage(message);
                }
                return;
            }

            Log.d(TAG, "BackgroundMail login valid:" + valid);

            if(valid)
            {

                if (mStartLogin == null || (mStartLogin != null && mStartLogin.getStatus() == AsyncTask.Status.FINISHED))
                {
                    mStartLogin = new startLogin();
                    // Type 0 tells startLogin to use the host and port login.
                    mStartLogin.execute(new Integer[] {0});
                }
                else
                {
                    if(!mIsRunInBackground && mHandler != null && mHandler.get() != null)
                    {
                        Message message = Message.obtain();
                        message.what =  MESSAGE_EMPTY_FIELD;
                        mHandler.get().sendMessage(message);
                    }
                }
            }
            else
            {
                if(!mIsRunInBackground && mHandler != null && mHandler.get() != null)
                {
                    Message message = Message.obtain();
                    message.what = MESSAGE_EMPTY_FIELD;
                    mHandler.get().sendMessage(message);
                }
            }
        }
    }

    /**
     * Username, token and credential are overwritten even when a login is already under way.
     */
    synchronized public void loginByOauth(int type, String email, String token, Credential credential) throws NoSuchProviderException
    {
        mUsername = email;
        mAuthToken = token;
        mCredential = credential;
        Log.d(TAG, "loginByOauth type:" + type);

        // Reduces to "connected, or a task exists that has not finished". In either case a
        // login-finished broadcast goes out at once without starting another task.
        if (mSender != null && mSender.isMailServerConnected() || (mStartLogin != null && (mStartLogin == null || (mStartLogin != null && mStartLogin.getStatus() != AsyncTask.Status.FINISHED))))
        {
            broadcastLoginFinished(mContext.get());
        }
        else
        {
            mStartLogin = new startLogin();
            // A type of 0 here would still take the password path in startLogin.
            mStartLogin.execute(new Integer[] {type});
        }
    }

    public boolean isLogin() throws NoSuchProviderException
    {
        return (mSender !=null && mSender.isMailServerConnected()) ? true : false;
    }

    /**
     * Runs on a background task, so isLogin can stay true briefly after this returns.
     */
    public void loginOut() throws NoSuchProviderException
    {
        new closeTransport().execute();
    }

    /**
     * Does nothing when not connected. Subject and body come from setFormSubject and setFormBody.
     */
    synchronized public void send(String mailto, String body, String attachment) throws NoSuchProviderException
    {
        if(mSender != null && mSender.isMailServerConnected())
        {
            // Recipient is kept in a shared field that the task reads when it runs, so a later
            // send call can change it first.
            mMailto = mailto;
            Log.d(TAG, " this.mailto:" + mMailto);
            new startSendingEmail().execute(body, attachment);
        }
    }

    public class closeTransport extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... arg0)
        {
            if(mSender != null && mSender.isMailServerConnected())
            {
                mSender.close();
                // Setting it to null makes isLogin false and lets the next login start a new task.
                mSender = null;
            }

            // BackgroundMail context info
            mUsername = "";
            // Settings are cleared to empty strings, so a plain login() afterwards logs each one
            // as missing and reports MESSAGE_EMPTY_FIELD.
            mPassword = "";
            mMailhost = "";
            mPort = "";

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; the logout code is sent only in foreground mode with a live
            // handler.
            if(!mIsRunInBackground && mHandler != null && mHandler.get() != null) {
                Message message = Message.obtain();
                message.what = MESSAGE_LOGOUT;
                mHandler.get().sendMessage(message);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Opens the mail server connection for <b>mUsername</b>, <b>mPassword</b>, <b>mMailhost</b>, <b>mPort</b> inputed;
     * results are handled by the Handler when mIsRunInBackground is false, otherwise a broadcast is sent
     */
    public class startLogin extends AsyncTask<Integer, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Integer... params)
        {
            // params[0] is the login type: 0 for host and port, any other value for the credential
            // constructor.
            Log.d(TAG, "startLogin type:" + params[0]);
            try
            {
                if(params[0] != 0)
                {
                    // OAuth login with the stored credential
                    mSender = new EmailSender(mContext.get(), mUsername, mPassword, mMailhost, params[0], mCredential);
                }
                else
                {
                    mSender = new EmailSender(mContext.get(), mUsername, mPassword, mMailhost, mPort);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (e.getMessage() != null)
                {
                    Log.e(TAG, e.getMessage().toString());
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            Message message = Message.obtain();

            if(mSender != null)
            {
                Log.d(TAG,"mSender:"+mSender+", mSender.isMailServerConnected():"+mSender.isMailServerConnected());
            }
            if(mSender != null && mSender.isMailServerConnected())
            {
                // In background mode what stays 0, but the message is not sent on that path
                // anyway.
                if(!mIsRunInBackground)
                    message.what =  MESSAGE_LOGIN_SUCCESS;
            }
            else
            {
                mSender = null;
                // A failed attempt leaves no sender, so isLogin is false and a retry can start.
                message.what =  MESSAGE_LOGIN_FAIL;
            }
            // The broadcast is sent on both success and failure, so receivers must call isLogin to
            // learn the outcome.
            if(!mIsRunInBackground && mHandler != null && mHandler.get() != null)
                mHandler.get().sendMessage(message);
            else
                broadcastLoginFinished(mContext.get());
            super.onPostExecute(result);
        }
    }

    /**
     * Does nothing when the context is null, for example after a weakly held context has been
     * collected.
     */
    public static void broadcastLoginFinished(Context context) {
        if (context != null) {
            Intent intent = new Intent(BROADCAST_INTENT_EMAIL);
            intent.putExtra(BROADCAST_EXTRA, BROADCAST_EXTRA_EMAIL_LOGIN_FINISHED);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends the email in the background
     */
    public class startSendingEmail extends AsyncTask<String, Void, String>
    {
        private ProgressDialog mProgressDialog;
        //to store file path of attachments
        private String mAttachments = null;
        private String mOriginImg = null;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params)
        {
            //attachment path is the second parameter
            mOriginImg = params[1];

            // An empty path means no attachment is added.
            mAttachments = mOriginImg;

            try
            {
                // Without a recipient the task ends before anything is sent, with only a log line.
                if(mMailto == null || mMailto.isEmpty())
                {
                    Log.e(TAG,"You didn't set an email recipient!");
                    return null;
                }

                //adds attachment
                if(!mAttachments.equals(""))
                {
                    mSender.addAttachment(mAttachments);
                }
                mSender.sendMail(mSubject,
                        mBody,
                        mUsername,
                        mMailto,
                        mOriginImg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The exception text is logged only while a network is available; otherwise only
                // the stack trace is printed.
                if(Utils.isNetworkAvailable(mContext.get()))
                {
                    if(e.getMessage() != null)
                    {
                        Log.e(TAG, e.getMessage().toString());
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The send result is only logged here, and no handler message or broadcast reports it.
            super.onPostExecute(result);
            Log.d(TAG,"AutoSharingService startSendingEmail end:"+mAttachments);
        }
    }

}
