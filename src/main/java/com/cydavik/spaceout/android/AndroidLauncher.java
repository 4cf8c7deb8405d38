/*
 * Starts the game on Android as a fullscreen activity with no title bar. It places the game view
 * and a banner ad in one RelativeLayout. The ad is added after the game view, so it is drawn on
 * top of it in the top-right corner.
 */
package com.cydavik.spaceout.android;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.cydavik.spaceout.SpaceOut;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		// Window features must be requested before content is set, so this runs before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		//creat an instance of our Game class
		View gameView = initializeForView(new SpaceOut());
		
        // The banner is given a unit id and size, and its ad request starts here. The view is
        // attached to the layout further down.
        AdView admobView = new AdView(this);
        admobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        admobView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        admobView.loadAd(adRequestBuilder);
        

        //add gameview to our main layout view
        layout.addView(gameView);
        
        //define properties for our ads
        RelativeLayout.LayoutParams adParams = 
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These two rules pin the banner to the top-right corner of the parent and leave the game
        // view filling the rest.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        //add ad control to our main layout
        layout.addView(admobView, adParams);
        
		// The combined layout, not the bare game view, becomes the activity content.
		setContentView(layout);
		
	}

}
