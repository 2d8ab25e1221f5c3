/*
 * Turns vertical drags on the home screen into launcher actions: a status bar peek while a
 * downward drag passes a threshold, and on release a fling that expands the notification shade,
 * closes search or opens search. onTouch marks dragging on ACTION_MOVE, after which startGesture
 * can obtain a VelocityTracker and choose the gesture kind. Later moves feed the tracker and drive
 * the peek, and ACTION_UP or ACTION_CANCEL reads the velocity, acts and resets. onTouch always
 * returns false.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import dralalio.launcher.R;
import dralalio.launcher.ui.RubberBandLayout;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EdgeGestureListener implements View.OnTouchListener, Overscroll.Listener {
   public static final EdgeGestureListener.EdgeGestureCompanion Companion = new EdgeGestureListener.EdgeGestureCompanion(null);
   public final Context context;
   public final BackgroundColorSettings launcher;
   public final RubberBandLayout rubberBandLayout;
   public final ItemController homeActions;
   public final SharedPreferences preferences;
   public float minFlingVelocity;
   public float peekThreshold;
   public VelocityTracker velocityTracker;
   public boolean isDragging;
   public boolean isFirstMove;
   public boolean isPeeked;
   // 2 while idle; 1 or 3 once a gesture started, depending on startGesture's argument
   public int gestureState;
   public float startY;

   public EdgeGestureListener(Context context, BackgroundColorSettings launcher, RubberBandLayout rubberBandLayout, ItemController controller, SharedPreferences preferences) {
      this.context = context;
      this.launcher = launcher;
      this.rubberBandLayout = rubberBandLayout;
      this.homeActions = controller;
      this.preferences = preferences;
      this.gestureState = 2;
      ViewConfiguration configuration = ViewConfiguration.get(this.context);
      float flingVelocity = configuration.getScaledMinimumFlingVelocity();
      // The fling threshold is thirty times the platform minimum, in pixels per second to match
      // computeCurrentVelocity(1000) below.
      this.minFlingVelocity = 30.0F * flingVelocity;
      this.peekThreshold = this.context.getResources().getDimension(R.dimen.gesture_peek_status_bar_threshold);
   }

   @Override
   public void onReset() {
   }

   @Override
   public final void startGesture(boolean peek) {
      // Acts once per drag: only after a move has set isDragging and while no tracker is held. The
      // tracker is released and nulled on up or cancel.
      if (this.velocityTracker == null && this.isDragging) {
         this.velocityTracker = VelocityTracker.obtain();
         this.isFirstMove = true;
         if (peek) {
            this.isPeeked = false;
         }

         this.gestureState = peek ^ true ? 3 : 1;
      }

   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouch(View view, MotionEvent event) {
      ItemType searchItem = ItemType.SEARCH;
      int action = event.getAction();
      // UP and CANCEL fall through to the reset below;
      // every other action returns false untouched.
      if(action != MotionEvent.ACTION_UP) {
         if(action == MotionEvent.ACTION_MOVE) {
            this.isDragging = true;
            if(this.gestureState == 1) {
               // Peek hysteresis: startY is a trigger line one threshold away from the finger.
               // With a threshold of 20 and a first move at y=100, the line is 120. Reaching 125
               // peeks the bar and moves the line to 105, and dropping to 104 hides the bar and
               // moves the line to 124.
               if(this.isFirstMove) {
                  this.startY = event.getY() + this.peekThreshold;
                  this.isFirstMove = false;
               } else if(this.isPeeked) {
                  if(event.getY() < this.startY) {
                     this.launcher.statusBar.setState(StatusBarState.HIDE_STATUS_BAR);
                     this.startY = event.getY() + this.peekThreshold;
                     this.isPeeked = false;
                  }
               } else if(event.getY() > this.startY) {
                  // While search is showing, the position still flips to peeked, but the status
                  // bar is left as it was.
                  if(this.homeActions.getCurrentType() != searchItem) {
                     this.launcher.statusBar.setState(StatusBarState.PEEK_STATUS_BAR);
                  }

                  this.startY = event.getY() - this.peekThreshold;
                  this.isPeeked = true;
               }
            }

            VelocityTracker tracker = this.velocityTracker;
            if(tracker != null) {
               tracker.addMovement(event);
            }

            return false;
         }

         if(action != MotionEvent.ACTION_CANCEL) {
            return false;
         }
      }

      // On release or cancel, the rubber band returns to zero and the drag flags clear, even if no
      // gesture was started.
      this.rubberBandLayout.setOffset(0.0F);
      this.isDragging = false;
      this.isFirstMove = false;
      VelocityTracker tracker = this.velocityTracker;
      if(tracker != null) {
         tracker.computeCurrentVelocity(1000);
         float yVelocity = tracker.getYVelocity(event.getPointerId(event.getActionIndex()));
         // Downward flings act only in state 1 and upward flings only in state 3. Slower releases
         // just reset.
         if(Math.abs(yVelocity) > this.minFlingVelocity) {
            if(yVelocity > 0.0F && this.gestureState == 1) {
               // A downward fling closes search only when search is showing and the home search
               // preference is on; otherwise it expands the notification shade.
               if(this.homeActions.getCurrentType() == searchItem && this.preferences.getBoolean("dralalio.launcher.key.HOME_SEARCH", false)) {
                  this.homeActions.closeSearch();
               } else {
                  Context context = this.context;
                  // Opens the notification shade through the hidden StatusBarManager API
                  try {
                     Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel")
                           .invoke(context.getSystemService("statusbar"));
                  } catch (Exception e) {
                     // Reflection failures are logged and swallowed, so the reset below still
                     // runs.
                     AppUtilsKt.logException$default(e, null, 1);
                  }
               }
            } else if(yVelocity < 0.0F && this.gestureState == 3 && this.homeActions.getCurrentType() == ItemType.HOME
                  && this.preferences.getBoolean("dralalio.launcher.key.HOME_SEARCH", false)) {
               this.homeActions.openSearch();
            }
         }

         // Recycled and nulled so that the next drag's startGesture can obtain a fresh tracker.
         tracker.clear();
         tracker.recycle();
         this.velocityTracker = null;
      }

      this.gestureState = 2;
      return false;
   }

   public static final class EdgeGestureCompanion {
      public EdgeGestureCompanion(DefaultConstructorMarker marker) {
      }
   }
}
