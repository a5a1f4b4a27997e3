/*
 * Overlay media controller for a video player. It is a full-size FrameLayout inserted into an
 * anchor FrameLayout and holds one play/pause button and a gauge-loading indicator. It receives
 * player-state and gauge/overlay loading events from the default EventBus. It registers while the
 * anchor is attached to a window and unregisters when the anchor is detached. show() fades the
 * button in and, while the player reports PLAYING, queues a FADE_OUT message that calls hide()
 * after DEFAULT_TIMEOUT ms; touches and trackball events switch between the two. The PlayerIntf
 * given to setPlayer is read for its state and driven by button clicks, and an optional Listener
 * is told when the controls appear or disappear.
 */
package com.garmin.android.apps.connectedcam.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garmin.android.apps.connectedcam.R;
import com.garmin.android.lib.video.PlayerIntf;
import com.garmin.android.lib.video.PlayerIntf.State;
import com.garmin.android.lib.video.events.BeforeOverlayUpdatedEvent;
import com.garmin.android.lib.video.events.GaugesLoadingEndedEvent;
import com.garmin.android.lib.video.events.GaugesLoadingStartedEvent;
import com.garmin.android.lib.video.events.OverlayUpdatedEvent;
import com.garmin.android.lib.video.events.VideoPlayerStateChangedEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class CcamMediaController extends FrameLayout
{
    /**
     * Host callback. show() calls showControls only when the button goes from hidden to visible;
     * hide() calls hideControls on every call made while a play button exists.
     */
    public interface Listener
    {
        void showControls();
        void hideControls();
    }

    private static final String TAG = "CcamMediaController";
    /**
     * Milliseconds the controls stay visible during playback before the queued FADE_OUT hides
     * them.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * The what code of the only message MessageHandler acts on; the same code is used to cancel
     * pending hides.
     */
    private static final int FADE_OUT = 1;
    
    private ViewGroup mAnchor;
    private PlayPauseView mPlayButton;
    /**
     * Created with the constructing thread's Looper, so the controller must be built on a thread
     * that has one, normally the main thread. The handler holds the controller only weakly.
     */
    private final Handler mHandler = new MessageHandler(this);
    private PlayerIntf mPlayer;
    private View mLoadingGaugesView;
    private Listener mListener;
    private Context mContext;
    
    /**
     * When true the controller goes in at index 0 of the anchor, so it is drawn beneath the
     * anchor's other children.
     */
    private boolean mAddFirst = false;

    public CcamMediaController (Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws after super() so the view can only be built in code, where an anchor and the
        // insert order are supplied.
        throw new IllegalStateException(getClass().getName() + " cannot be instantiated from XML");
    }
    
    public CcamMediaController (@NonNull Context context, @NonNull FrameLayout parent, boolean addFirst, boolean enableSystemUiListener) {
        super(context);
        
        // Both fields must be set before setAnchorView, which inflates the layout with mContext
        // and uses mAddFirst to choose the insert position.
        mContext = context;
        mAddFirst = addFirst;
        
        setAnchorView(parent);
        
        // The guard keeps the object from being registered twice, since the attach listener
        // installed by setAnchorView may already have registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        if (enableSystemUiListener) {
            // To know when the system UIs are being shown.
            setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Before Jelly Bean the visibility argument is ignored and the activity
                    // window's FLAG_FULLSCREEN bit is checked instead. In both branches the
                    // controls are shown whenever fullscreen is off.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        Context ctx = getContext();
                        if (ctx instanceof Activity) {
                            if ((((Activity) ctx).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) 
                                    != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                                show();
                            }
                        }
                    } else {
                        // From Jelly Bean - The user has returned to the normal MediaController surface so
                        // display the media controller.
                        if ((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN) {
                            show();
                        }
                    }
                }
            });
        }


    }
    
    /**
     * Update play/pause state of control.
     */
    private void updatePlayPauseState() {
        if (mPlayButton == null) {
            return;
        }

        final PlayerIntf player = mPlayer;
        if (player  == null) {
            return;
        }
        
        // setPlay receives true for every state except PLAYING, for example PAUSED, STOPPED or
        // LOADING.
        mPlayButton.setPlay(!(player.state() == State.PLAYING));
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread by event type. Any state
     * change reveals the controls, and a change to PLAYING restarts the auto-hide countdown.
     */
    public void onEventMainThread(final VideoPlayerStateChangedEvent event) {
        show();
        updatePlayPauseState();
        if (event.state() == State.PLAYING) {
            sendDelayedHide();
        }
    }
    
    /**
     * The indicator is toggled straight from events: started and before-update show it, ended and
     * updated hide it. A start with no matching end leaves it visible.
     */
    public void onEventMainThread(final GaugesLoadingStartedEvent aEvent) {
        mLoadingGaugesView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(final GaugesLoadingEndedEvent aEvent) {
        mLoadingGaugesView.setVisibility(View.GONE);
    }
 
    public void onEventMainThread(final BeforeOverlayUpdatedEvent aEvent) {
        mLoadingGaugesView.setVisibility(View.VISIBLE);
    }
    
    public void onEventMainThread(final OverlayUpdatedEvent aEvent) {
        mLoadingGaugesView.setVisibility(View.GONE);
    }
  
    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     * @param view The view to which to anchor the controller when it is visible.
     */
    public void setAnchorView(final ViewGroup view) {
        mAnchor = view;

        // Ties the EventBus subscription to the anchor's window attachment, so events stop while
        // the anchor is detached and resume on reattachment.
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(CcamMediaController.this)) {
                    EventBus.getDefault().register(CcamMediaController.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(CcamMediaController.this)) {
                    EventBus.getDefault().unregister(CcamMediaController.this);
                }
            }
        });
        
        // One-shot listener. It removes itself on the first layout pass, then syncs the button and
        // shows the controls once the anchor has been laid out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                updatePlayPauseState();
                show();
            }
        });

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        // Drops any controller view from an earlier call before inflating a fresh one that fills
        // this frame.
        removeAllViews();
        View vController = makeControllerView();
        addView(vController, frameParams);
        
        if (mAddFirst) {
            view.addView(this, 0, frameParams);
        } else {
            view.addView(this, frameParams);
        }
    }

    /**
     * Create the controller view and fill it.
     * @return the controller view
     */
    private View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // mAnchor is passed only so the root's layout params are generated from it; attachToRoot
        // is false because setAnchorView does the adding.
        final View view = inflate.inflate(R.layout.ccam_media_controller, mAnchor, false);
        initControllerView(view);
        
        // When called from the constructor mPlayer is still null, so this returns at once there.
        updatePlayPauseState();
        
        return view;
    }

    private void initControllerView(View v) {
        // The layout may lack the button, so most uses of mPlayButton check it for null.
        mPlayButton = (PlayPauseView) v.findViewById(R.id.play);
        if (mPlayButton != null) {
            mPlayButton.requestFocus();
            mPlayButton.setOnClickListener(mPlayListener);
        }

        // Unlike the button, this view is used without null checks by showLoading and the event
        // handlers, so the layout must provide it.
        mLoadingGaugesView = v.findViewById(R.id.loading_gauges_view);
        showLoading();
    }

    private final View.OnClickListener mPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while the controller itself is disabled, whatever the button's
            // own enabled flag.
            if (isEnabled()) {
                togglePlayerState();
            }
        }
    };

    private void togglePlayerState() {
       
        if (mPlayer == null) {
            return;
        }
        
        // STOPPED and LOADING both call start(), PAUSED resumes and PLAYING pauses; any other
        // state does nothing. The button is not updated here but by the state event that follows.
        switch (mPlayer.state()) {
        case STOPPED:
            mPlayer.start();
            break;
        case PAUSED:
            mPlayer.resume();
            break;
        case PLAYING:
            mPlayer.pause();
            break;
        case LOADING:
            mPlayer.start();
            break;
        default:
            break;
        }
    }
    
    /**
     * Show the controller on screen. While playing, it will go away automatically after
     * 3 seconds of inactivity.
     */
    public void show() {
        
        // Visibility decides this, not alpha, so a button that is still fading out counts as
        // showing until its fade-out animation ends.
        boolean shown = isShowing();
        if (!shown && mPlayButton != null) {
            updatePlayPauseState();
            
            // The fade starts from transparent. Visibility is turned on when the animation starts,
            // because hide() leaves the button INVISIBLE.
            mPlayButton.setAlpha(0f);
            ViewPropertyAnimator animation = mPlayButton.animate().alpha(1f);
            
            animation.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
                
                @Override
                public void onAnimationStart(Animator animation) {
                    mPlayButton.setVisibility(View.VISIBLE);
                }
            });

            if (mListener != null) {
                mListener.showControls();
            }
        }
        
        // This runs even when the controls are already showing, so each call during playback
        // restarts the 3000 ms countdown. When the player is not playing, any pending hide is
        // cancelled and the controls stay up.
        if (mPlayer != null && mPlayer.state() == State.PLAYING) {
            sendDelayedHide();
        } else {
            // We're not going to be going away automatically.
            mHandler.removeMessages(FADE_OUT);
        }
    }

    private void sendDelayedHide() {
        final Message msg = mHandler.obtainMessage(FADE_OUT);

        // Clearing queued FADE_OUT messages first keeps at most one pending; the obtained msg is
        // not queued yet, so the removal does not touch it. For example, show() at 0 ms and again
        // at 2000 ms hides at 5000 ms.
        mHandler.removeMessages(FADE_OUT);
        mHandler.sendMessageDelayed(msg, DEFAULT_TIMEOUT);
    }
    
    /**
     * @return whether the controller is currently visible
     */
    public boolean isShowing() {
        // INVISIBLE after a fade-out and GONE after setEnabled both count as hidden.
        return (mPlayButton != null && mPlayButton.getVisibility() == VISIBLE);
    }

    /**
     * Hide the controller.
     */
    public void hide() {
        if (mPlayButton != null) {
            // Runs on every call, even when already hidden: the fade goes from full opacity to
            // none, and the button becomes INVISIBLE only when it finishes. The listener is
            // notified at once.
            mPlayButton.setAlpha(1f);
            ViewPropertyAnimator animation = mPlayButton.animate().alpha(0f);

            animation.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    mPlayButton.setVisibility(View.INVISIBLE);
                }
            });
            
            if (mListener != null) {
                mListener.hideControls();
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }

        // Only ACTION_DOWN toggles the controls. Returning true for it claims the gesture; later
        // actions return false and change nothing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (isShowing()) {
                hide();
            } else {
                show();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {

        // Unlike touches, every trackball event toggles the controls and is consumed, whether or
        // not the controller is enabled.
        if (isShowing()) {
            hide();
        } else {
            show();
        }

        return true;
    }

    @Override
    public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports the controller's own class name to accessibility services instead of
        // FrameLayout's.
        event.setClassName(CcamMediaController.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CcamMediaController.class.getName());
    }

    private static class MessageHandler extends Handler {
        private final WeakReference<CcamMediaController> controllerRef;

        MessageHandler(CcamMediaController controller) {

            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // The controller may be collected while a FADE_OUT is queued. A cleared reference or a
            // missing player makes the message do nothing.
            CcamMediaController controller = controllerRef.get();

            if (controller == null || controller.mPlayer == null) {
                return;
            }

            if (msg.what == FADE_OUT) {
                controller.hide();
            }
        }
    }

    /**
     * Refreshes the button and loading indicator from the new player's current state. With null
     * the button is left as it is and the indicator is hidden.
     */
    public void setPlayer(final PlayerIntf aPlayer) {
        mPlayer = aPlayer;

        updatePlayPauseState();
        showLoading();
    }
    
    private void showLoading() {
        // The state is polled here rather than taken from events, so a gauge load already running
        // when the player is set still shows the indicator.
        if (mPlayer != null && mPlayer.isLoadingGauges()) {
            mLoadingGaugesView.setVisibility(View.VISIBLE);
        } else {
            mLoadingGaugesView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        
        // The play button is always hidden here, whatever the enabled state.
        mPlayButton.setVisibility(View.GONE);
        // Mirrors the controller's enabled flag onto the button; this method needs the layout's
        // play button to exist.
        mPlayButton.setEnabled(enabled);
    }
}
