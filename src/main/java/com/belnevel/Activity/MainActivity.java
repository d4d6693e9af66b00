package com.belnevel.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.belnevel.Base.BaseActivity;
import com.belnevel.R;

/**
 * Splash screen that animates the logo, records a referral member id from a dynamic link, and
 * after SPLASH_DISPLAY_LENGTH opens the home or login screen.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in init before the dynamic-link listeners are added, because those listeners read
     * preferences through it. onDestroy clears it again.
     */
    public static MainActivity context;
    public static String offerCode;
    public static String offerAmount;
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    ImageView splash_img;

    String referid;
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        final String memberId = sharedPreferences.getString("CustomerId", "");

        Typeface typeface = ResourcesCompat.getFont(MainActivity.this, R.font.blacklist);
        
        startModernSplashAnimation();

        // The 4000 ms delay outlasts the 1200 ms logo animation, so navigation happens after the
        // glow has started. An empty CustomerId, which is also the default when none is stored,
        // leads to the login screen. onDestroy drops it if the splash is left before then.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!memberId.isEmpty()) {
                    startActivity(new Intent(MainActivity.this, HomePageActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (context == this) context = null;
    }

    public void init() {

        // Must come before the dynamic-link listeners below, which use context.
        context = MainActivity.this;
        Log.i("refer1","Start");
         ImageView splash_img = findViewById(R.id.splash_img);
        if (splash_img != null) {
            android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
            boolean isLowRamDevice = am != null && am.isLowRamDevice();
            RequestBuilder<Drawable> req = Glide.with(MainActivity.this)
                    .load(R.drawable.finalizelogo);
            // A 512x512 cap keeps the decoded bitmap to 512*512*4 = about 1 MB on low-RAM devices.
            if (isLowRamDevice) {
                // downscale more on low RAM to avoid heavy decode
                req = req.fitCenter().override(512, 512);
            }
            req.into(splash_img);
        }
        // Listeners are registered with the activity, so the Tasks API drops them once the
        // activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(MainActivity.this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
                        referid = sharedPreferences.getString("referid", "");
                        // An existing referid other than "DNF" is kept, so the first stored
                        // referral wins.
                        if (referid.equalsIgnoreCase("DNF") || referid == null || referid.equalsIgnoreCase("")) {

                            if (pendingDynamicLinkData != null) {
                                String referlink = pendingDynamicLinkData.getLink().toString();
                                Log.i("pendingDynamicLinkData", referlink);
                                try {
                                    // Everything after the last '*' is taken as the member id,
                                    // e.g. a link ending in "ref*AB12" gives "AB12". A link with
                                    // no '*' names no member, so nothing is stored.
                                    int startIndex = referlink.lastIndexOf("*"); // Find the last occurrence of '*'
                                    if (startIndex < 0) return;
                                    String memberid = referlink.substring(startIndex + 1);
                                    SharedPreferences ReferAppData = MainActivity.context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor ReferAppDataEdit = ReferAppData.edit();
                                    ReferAppDataEdit.putString("referid", memberid);
                                    ReferAppDataEdit.putBoolean("isReferal", true);
                                    // apply writes in the background, and the stored value is
                                    // visible to later reads in this process straight away.
                                    ReferAppDataEdit.apply();
                                    Log.i("pendingDynamicLinkData", memberid);
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(MainActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // This writes to the "ReferAppData" file, so the referid that onSuccess
                        // reads from "CustomerDetails" stays as it is.
                        SharedPreferences ReferAppData = MainActivity.context.getSharedPreferences("ReferAppData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ReferAppDataEdit = ReferAppData.edit();
                        ReferAppDataEdit.putString("referid", "");
                        ReferAppDataEdit.putBoolean("isReferal", false);
                        ReferAppDataEdit.apply();
                    }
                });

    }

    private void startModernSplashAnimation() {
        ImageView splashImg = findViewById(R.id.splash_img);
        LinearLayout trustBadgesContainer = findViewById(R.id.trustBadgesContainer);
        
        if (splashImg == null) return;

        // Use a hardware layer for smoother animations
        splashImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        // Set camera distance for the 3D rotation perspective
        float scale = getResources().getDisplayMetrics().density;
        // Scaled by density so the perspective looks the same on every screen, e.g. density 3
        // gives 9000.
        splashImg.setCameraDistance(3000 * scale);
        
        // Start the animation sequence once the view is laid out
        splashImg.post(new Runnable() {
            @Override
            public void run() {
                // Set pivot to center for scaling and rotation
                splashImg.setPivotX(splashImg.getWidth() / 2f);
                // Run inside post because width and height are 0 before layout, which would put
                // the pivot at the top-left corner.
                splashImg.setPivotY(splashImg.getHeight() / 2f);
                
                // Initial state - faint and small
                splashImg.setScaleX(0.2f);
                splashImg.setScaleY(0.2f);
                splashImg.setAlpha(0.2f);
                // -1080 degrees is three full turns.
                splashImg.setRotationY(-1080f);
                splashImg.setVisibility(View.VISIBLE);
                
                // Start the animation
                startLogoAnimation(splashImg);
                
                // Start the glow animation after the logo animation
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 1200 ms delay equals the logo animation duration. Change both
                        // together.
                        Animation shinyAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.splash_logo_glow);
                        splashImg.startAnimation(shinyAnimation);
                    }
                }, 1200);
                
                // Show trust badges while the logo is still animating
                if (trustBadgesContainer != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Create simple fade-in animation for trust badges
                            Animation fadeIn = AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in);
                            fadeIn.setDuration(800);
                            
                            // Apply animation to container
                            trustBadgesContainer.setAlpha(1f);
                            // A view Animation only affects drawing, so alpha is set to 1 first to
                            // keep the badges visible after the fade ends.
                            trustBadgesContainer.startAnimation(fadeIn);
                        }
                    }, 1000);
                }
            }
        });
    }
    
    private void startLogoAnimation(final ImageView splashImg) {
        AnimatorSet animatorSet = new AnimatorSet();
        
        // Scale, fade in and spin the logo into place
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(splashImg, "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(splashImg, "scaleY", 0.2f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashImg, "alpha", 0.2f, 1.0f);
        // With a linear interpolator, 1080 degrees over 1200 ms spins at a steady 900 degrees per
        // second.
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(splashImg, "rotationY", -1080f, 0f);
        
        // Same duration for all animations
        int duration = 1200;
        scaleX.setDuration(duration);
        scaleY.setDuration(duration);
        alpha.setDuration(duration);
        rotationY.setDuration(duration);
        
        // Decelerate scale and fade; rotate at a constant rate
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);
        scaleX.setInterpolator(interpolator);
        scaleY.setInterpolator(interpolator);
        alpha.setInterpolator(interpolator);
        rotationY.setInterpolator(new LinearInterpolator());
        
        // Play all animations together for simultaneous effect
        animatorSet.playTogether(scaleX, scaleY, alpha, rotationY);
        
        // Start the animation
        animatorSet.start();
    }
    
    
}
