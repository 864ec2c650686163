/*
 * Shows a help menu over a blurred background with four topic buttons and a Done button. Each
 * topic button logs a Flurry event, finishes this screen and starts HelpDetailActivity with a
 * "help_type" int extra naming the topic. HelpDetailActivity switches on that extra to build its
 * page, and its back actions start this menu again. Because each screen finishes before opening
 * the other, the two replace each other rather than stacking. Done only closes the menu.
 */
package com.solleza.fathersdaygiftmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;

public class HelpActivity extends Activity{
	private Context context;
	
	
	/**
	 * These codes travel as the "help_type" extra and must match the cases in
	 * HelpDetailActivity.populateHelpLayout. HELP_TYPE_SHIRT (5) has no case there, so that method
	 * would leave the detail list empty.
	 */
	public static final int HELP_TYPE_FUNCTIONS = 1;
	public static final int HELP_TYPE_TOOLS = 2;
	public static final int HELP_TYPE_LINE_STYLE = 3;
	public static final int HELP_TYPE_COLOR_PICKER = 4;
	public static final int HELP_TYPE_SHIRT = 5;
	
	private Button btnDone;
	
	private ImageButton btnHelpFunctions, btnHelpTools;
	private ImageButton btnHelpColorPicker, btnHelpLineStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_BLUR_BEHIND blurs whatever window lies behind this one, so the menu appears over a
		// blurred copy of the previous screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		setContentView(R.layout.help);
		// The anonymous click listeners below use this field to build and start their intents.
		context = this;
		
		FlurryAgent.logEvent("Help_Started");
		
		btnDone = (Button)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});
		
		btnHelpFunctions = (ImageButton)findViewById(R.id.btnHelpFunctions);
		btnHelpFunctions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Help_Functions");
				// finish() only marks the activity to close and does not end this method, so the
				// intent below is still started. The menu is then gone from the back stack under
				// the detail screen, which is why the detail screen starts it again on back.
				HelpActivity.this.finish();
				
				Intent helpDetailActivity = new Intent(context, HelpDetailActivity.class);
				helpDetailActivity.putExtra("help_type", HelpActivity.HELP_TYPE_FUNCTIONS);
				context.startActivity(helpDetailActivity);
			}
		});
		
		btnHelpLineStyle = (ImageButton)findViewById(R.id.btnHelpLineStyle);
		
		btnHelpLineStyle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Help_Line_Style");
				HelpActivity.this.finish();
				
				Intent helpDetailActivity = new Intent(context, HelpDetailActivity.class);
				helpDetailActivity.putExtra("help_type", HelpActivity.HELP_TYPE_LINE_STYLE);
				context.startActivity(helpDetailActivity);				
			}
		});
		
		btnHelpColorPicker = (ImageButton)findViewById(R.id.btnHelpColorPicker);
		btnHelpColorPicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Help_Color_Picker");
				HelpActivity.this.finish();
				
				Intent helpDetailActivity = new Intent(context, HelpDetailActivity.class);
				helpDetailActivity.putExtra("help_type", HelpActivity.HELP_TYPE_COLOR_PICKER);
				context.startActivity(helpDetailActivity);	
				
			}
		});		
		
		btnHelpTools = (ImageButton)findViewById(R.id.btnHelpTools);
		btnHelpTools.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Help_Tools");
				HelpActivity.this.finish();
				
				Intent helpDetailActivity = new Intent(context, HelpDetailActivity.class);
				helpDetailActivity.putExtra("help_type", HelpActivity.HELP_TYPE_TOOLS);
				context.startActivity(helpDetailActivity);	
			}
		});
	}
}
