/*
 * Builds a help page for the single topic named by the "help_type" int extra. populateHelpLayout
 * clears the container, sets the title and subtitle, then appends views created in code. The
 * functions and tools topics are lists of rows from getHelpLayoutTableRow, each an icon beside a
 * bold title with a smaller description underneath. The line style and color picker topics
 * alternate paragraphs with centered screenshots. Back, by button or device key, closes this
 * screen and starts HelpActivity, while Done only closes.
 */
package com.solleza.fathersdaygiftmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class HelpDetailActivity extends Activity{
	private Context context;
	
	private Button btnBack, btnDone;
	private TextView txtHelpDetailTitle, txtHelpDetailSubtitle;
	private LinearLayout layoutHelpDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help_detail);
		
		context = this;
		
		txtHelpDetailTitle = (TextView)findViewById(R.id.txtHelpDetailTitle);
		txtHelpDetailSubtitle = (TextView)findViewById(R.id.txtHelpDetailSubtitle);
		layoutHelpDetail = (LinearLayout)findViewById(R.id.layoutHelpDetail);
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnDone = (Button)findViewById(R.id.btnDone);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing alone would not return to the menu, because HelpActivity finished
				// itself when it opened this screen. The menu is therefore started again here.
				HelpDetailActivity.this.finish();
				Intent helpActivity = new Intent(context, HelpActivity.class);
				context.startActivity(helpActivity);
			}
		});
		
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpDetailActivity.this.finish();
			}
		});
		
        // getExtras() returns null when the intent has no extras, and the next line would then
        // throw, so this screen must be started with "help_type" set. If the bundle exists but
        // lacks the key, getInt gives 0, which matches no case.
        Bundle extras = getIntent().getExtras();
        int helpType = extras.getInt("help_type");
        
        populateHelpLayout(helpType);
	}
	
	/**
	 * Overrides the default back action so the device key behaves like btnBack and lands on a
	 * fresh help menu instead of whatever screen lay underneath.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent helpActivity = new Intent(context, HelpActivity.class);
		context.startActivity(helpActivity);
	}
	
	/**
	 * Removing all views first means a second call replaces the content instead of appending to
	 * it. A code with no case, such as 0 or 5, leaves the container empty and the title and
	 * subtitle as the layout defines them.
	 */
	private void populateHelpLayout(int helpType){
		layoutHelpDetail.removeAllViews();
		switch(helpType){
			case HelpActivity.HELP_TYPE_FUNCTIONS:
				txtHelpDetailTitle.setText(R.string.help_detail_functions_title);
				txtHelpDetailSubtitle.setText(R.string.help_detail_functions_subtitle);
				
				// Rows appear top to bottom in the order they are added, so reordering these calls
				// reorders the page.
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_new,
						R.string.help_detail_functions_new_title, 
						R.string.help_detail_functions_new_text));
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_load,
						R.string.help_detail_functions_load_title, 
						R.string.help_detail_functions_load_text));
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_save, 
						R.string.help_detail_functions_save_title, 
						R.string.help_detail_functions_save_text));
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_mail, 
						R.string.help_detail_functions_send_title, 
						R.string.help_detail_functions_send_text));
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_fill, 
						R.string.help_detail_functions_fill_background_title, 
						R.string.help_detail_functions_fill_background_text));
		
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_undo, 
						R.string.help_detail_functions_undo_title, 
						R.string.help_detail_functions_undo_text));
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_redo, 
						R.string.help_detail_functions_redo_title, 
						R.string.help_detail_functions_redo_text));
				break;
				
			case HelpActivity.HELP_TYPE_TOOLS:
				txtHelpDetailTitle.setText(R.string.help_detail_tools_title);
				txtHelpDetailSubtitle.setText(R.string.help_detail_tools_subtitle);
				
				// The tools topic adds ten rows in the same icon, title and description form.
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_draw, 
						R.string.help_detail_tools_pencil_tool_title, 
						R.string.help_detail_tools_pencil_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_line, 
						R.string.help_detail_tools_line_tool_title, 
						R.string.help_detail_tools_line_tool_text));	
		
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_rect, 
						R.string.help_detail_tools_rectangle_tool_title, 
						R.string.help_detail_tools_rectangle_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_filled_rect, 
						R.string.help_detail_tools_filled_rectangle_tool_title, 
						R.string.help_detail_tools_filled_rectangle_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_oval,
						R.string.help_detail_tools_oval_tool_title, 
						R.string.help_detail_tools_oval_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_filled_oval, 
						R.string.help_detail_tools_filled_oval_tool_title, 
						R.string.help_detail_tools_filled_oval_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_text, 
						R.string.help_detail_tools_text_tool_title, 
						R.string.help_detail_tools_text_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_move, 
						R.string.help_detail_tools_transform_tool_title, 
						R.string.help_detail_tools_transform_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_erase, 
						R.string.help_detail_tools_eraser_tool_title, 
						R.string.help_detail_tools_eraser_tool_text));	
				
				layoutHelpDetail.addView(getHelpLayoutTableRow(
						R.drawable.sketch_hide_tools_right, 
						R.string.help_detail_tools_hide_tool_title, 
						R.string.help_detail_tools_hide_tool_text));	
				break;

			case HelpActivity.HELP_TYPE_LINE_STYLE:
				txtHelpDetailTitle.setText(R.string.help_detail_line_style_title);
				txtHelpDetailSubtitle.setText(R.string.help_detail_line_style_subtitle);
				
				// setTextColor comes after setTextAppearance because the appearance style also
				// sets a color; in the other order white would be overwritten. The same order is
				// kept for every paragraph below.
				TextView t1 = new TextView(context);
				t1.setText(R.string.help_detail_line_style_text_1);
				t1.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				t1.setTextColor(Color.WHITE);
				t1.setPadding(10, 10, 10, 10);
	
				layoutHelpDetail.addView(t1);
				
				// WRAP_CONTENT with CENTER_HORIZONTAL gravity centers the screenshot within the
				// vertical container. The margins add 10 pixels above and below it.
				LinearLayout.LayoutParams lpi = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lpi.gravity = Gravity.CENTER_HORIZONTAL;
				lpi.setMargins(0, 10, 0, 10);
				
				ImageView i1 = new ImageView(context);
				
				i1.setImageResource(R.drawable.screenshot_line_style_dialog);
				// Clearing the background and padding leaves only the image itself visible.
				i1.setBackgroundDrawable(null);
				i1.setPadding(0, 0, 0, 0);
				i1.setLayoutParams(lpi);
				
				layoutHelpDetail.addView(i1);

				TextView t2 = new TextView(context);
				t2.setText(R.string.help_detail_line_style_text_2);
				t2.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				t2.setTextColor(Color.WHITE);
				t2.setPadding(10, 10, 10, 10);
	
				layoutHelpDetail.addView(t2);
								
				break;
				
			case HelpActivity.HELP_TYPE_COLOR_PICKER:
				txtHelpDetailTitle.setText(R.string.help_detail_colors_title);
				txtHelpDetailSubtitle.setText(R.string.help_detail_colors_subtitle);
				
				TextView tv1 = new TextView(context);
				tv1.setText(R.string.help_detail_color_text_1);
				tv1.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				tv1.setTextColor(Color.WHITE);
				tv1.setPadding(10, 10, 10, 10);
	
				layoutHelpDetail.addView(tv1);
				
				// This one params object is given to iv1, iv2 and iv3. Changing it would change
				// all three screenshots.
				LinearLayout.LayoutParams lpiv = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lpiv.gravity = Gravity.CENTER_HORIZONTAL;
				lpiv.setMargins(0, 10, 0, 10);
				
				ImageView iv1 = new ImageView(context);
				
				iv1.setImageResource(R.drawable.screenshot_color_picker_expanded);
				iv1.setBackgroundDrawable(null);
				iv1.setPadding(0, 0, 0, 0);
				iv1.setLayoutParams(lpiv);
				
				layoutHelpDetail.addView(iv1);

				TextView tv2 = new TextView(context);
				tv2.setText(R.string.help_detail_color_text_2);
				tv2.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				tv2.setTextColor(Color.WHITE);
				tv2.setPadding(10, 10, 10, 10);
	
				layoutHelpDetail.addView(tv2);
				
				ImageView iv2 = new ImageView(context);
				
				iv2.setImageResource(R.drawable.choose_pen_unchecked);
				iv2.setBackgroundDrawable(null);
				iv2.setPadding(0, 0, 0, 0);
				iv2.setLayoutParams(lpiv);
				
				layoutHelpDetail.addView(iv2);
				
				TextView tv3 = new TextView(context);
				tv3.setText(R.string.help_detail_color_text_3);
				tv3.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				tv3.setTextColor(Color.WHITE);
				tv3.setPadding(10, 10, 10, 10);
	
				layoutHelpDetail.addView(tv3);
				
				ImageView iv3 = new ImageView(context);
				
				iv3.setImageResource(R.drawable.screenshot_color_picker_dialog);
				iv3.setBackgroundDrawable(null);
				iv3.setPadding(0, 0, 0, 0);
				iv3.setLayoutParams(lpiv);
				
				layoutHelpDetail.addView(iv3);
				
				TextView tv4 = new TextView(context);
				tv4.setText(R.string.help_detail_color_text_4);
				tv4.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				tv4.setTextColor(Color.WHITE);
				tv4.setPadding(10, 10, 10, 10);
	
				layoutHelpDetail.addView(tv4);
				
				break;
		}
	}
	
	/**
	 * Returns a vertical LinearLayout with two children. The first is a TableRow holding the icon
	 * and the bold title side by side. The second is the description in smaller text below them.
	 * The three ids are resource ids, for one drawable and two strings.
	 */
	private LinearLayout getHelpLayoutTableRow(int resImgId, 
			int trTitleResId, int trSubtextResId){

		LinearLayout llAll = new LinearLayout(context);
		llAll.setOrientation(LinearLayout.VERTICAL);
		// The row spans the container's width and is as tall as its contents. The 10 pixels of top
		// and bottom padding keep neighbouring rows apart.
		LinearLayout.LayoutParams lpllAll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llAll.setPadding(0, 10, 0, 10);    
		llAll.setLayoutParams(lpllAll);

		TableRow tr = new TableRow(context);
		tr.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lptr = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
	
		llAll.setLayoutParams(lptr);
		
		ImageView iv = new ImageView(context);
		
		iv.setImageResource(resImgId);
		iv.setBackgroundDrawable(null);
		// The 20 pixels of right padding on the icon make the gap between icon and title.
		iv.setPadding(0, 0, 20, 0);
		TableRow.LayoutParams lpiv = new 
		TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(lpiv);
		 
		tr.addView(iv);
		
		TextView tv = new TextView(context);
		tv.setText(trTitleResId);
		tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		// Calling setTypeface after the appearance keeps the medium size and adds bold. With a
		// null typeface and BOLD, the default family is used in bold.
		tv.setTypeface(null, Typeface.BOLD);
		tv.setTextColor(Color.WHITE);
		
		TableRow.LayoutParams lptv = new 
		TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 
				TableRow.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lptv);
		 
		tr.addView(tv);		
		
		llAll.addView(tr);
		
		TextView tvS = new TextView(context);
		tvS.setText(trSubtextResId);
		// The description is added without layout params, so the vertical LinearLayout gives it
		// its default: full width and height of its text.
		tvS.setTextAppearance(context, android.R.style.TextAppearance_Small);
		tvS.setTextColor(Color.WHITE);
		
		llAll.addView(tvS);		
		
		return llAll;
	}
}
