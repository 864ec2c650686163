/*
 * Builds a dialog for choosing a line thickness and a line style (normal or neon), with a live
 * preview drawn by the inner LineDisplayView. The seek bar and radio group each push their value
 * into the preview, and rtnThickness mirrors the seek bar. When Done is tapped, the listener
 * receives that thickness and the style read back from the preview, and the dialog closes. The
 * title is kept in a field and shown in a text view inside the layout, because the window's own
 * title bar is turned off. A banner ad row is added or hidden depending on the app mode.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.solleza.fathersdaygiftmaker.AppSingleton;
import com.solleza.fathersdaygiftmaker.R;

public class LineThicknessPickerDialog extends Dialog {

	/**
	 * Called on Done with the seek bar's last value and the preview's style, either
	 * LINE_STYLE_NORMAL or LINE_STYLE_NEON.
	 */
	public interface OnLineThicknessChangedListener {
		void lineThicknessChanged(int thickness, int lineStyle);
	}

	private String title;
	/**
	 * The value -1 means no starting thickness was given, so onCreate falls back to 10.
	 */
	private int initLineThickness = -1;
	private int initLineStyle = LineDisplayView.LINE_STYLE_NORMAL;
	
	private Button btnLineThicknessPickerDone;
	private Button btnLineThicknessPickerCancel;
	private LinearLayout layoutLineThicknessPickerBackgroundColor;
	private SeekBar seekBarLineThickness;

    private RadioGroup radioGroupLineStyle;
    private RadioButton radioNormal;
    private RadioButton radioNeon;
	
	private TextView txtTitle;
	private OnLineThicknessChangedListener mListener;
	private Activity context;
	/**
	 * Holds the current seek bar progress, which is the thickness reported on Done.
	 */
	private int rtnThickness;
	private LineDisplayView lineDisplayView;
	private  TableRow trLineThicknessPickerBackgroundBorder;
	private LinearLayout adLayout;
	
	private AppSingleton appSingleton = AppSingleton.getInstance();
	
	public LineThicknessPickerDialog(Activity context) {
		super(context);
		// The context must be assigned before setTitle(int) runs, because that override looks up
		// the string through this field.
		this.context = context;
        setTitle(R.string.line_thickness_picker_title);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public LineThicknessPickerDialog(Activity context, int initLineThickness, int initLineStyle) {
		super(context);
		
		this.initLineThickness = initLineThickness;
		this.initLineStyle = initLineStyle;
		
		this.context = context;
        setTitle(R.string.line_thickness_picker_title);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
	}

	@Override	
	public void setTitle(CharSequence title) {
		this.title = title.toString();
	}

	@Override
	public void setTitle(int title) {
		setTitle(context.getString(title));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_thickness_picker);
		
		trLineThicknessPickerBackgroundBorder = (TableRow)findViewById(R.id.trLineThicknessPickerBackgroundBorder);
		trLineThicknessPickerBackgroundBorder.setBackgroundColor(Color.DKGRAY);

		layoutLineThicknessPickerBackgroundColor = (LinearLayout)findViewById(R.id.layoutLineThicknessPickerBackgroundColor);
		layoutLineThicknessPickerBackgroundColor.setBackgroundColor(Color.WHITE);
		
		seekBarLineThickness = (SeekBar)findViewById(R.id.seekBarLineThickness);
		// A starting thickness of 0 is accepted; only negative values take the default of 10.
		if (initLineThickness > -1) {
			rtnThickness = initLineThickness;
			seekBarLineThickness.setProgress(initLineThickness);
		} else {
			rtnThickness = 10;
			seekBarLineThickness.setProgress(10);
		}
		// The listener is attached after setProgress, so the starting value does not call
		// onProgressChanged before lineDisplayView exists.
		seekBarLineThickness.setOnSeekBarChangeListener(ccListener);

		radioGroupLineStyle = (RadioGroup)findViewById(R.id.radioGroupLineStyle);
        radioNormal = (RadioButton)findViewById(R.id.radioNormal);
        // Setting each button's id to its style constant lets the checked id be used directly as
        // the style, for example checking the neon button gives 1.
        radioNormal.setId(LineDisplayView.LINE_STYLE_NORMAL);
        radioNeon = (RadioButton)findViewById(R.id.radioNeon);
        radioNeon.setId(LineDisplayView.LINE_STYLE_NEON);
        
        // Both check calls run before the change listener is attached, so they cannot touch the
        // preview before it is created below.
        if (initLineStyle == LineDisplayView.LINE_STYLE_NEON) {
    		radioGroupLineStyle.check(LineDisplayView.LINE_STYLE_NEON);
        } else {
    		radioGroupLineStyle.check(LineDisplayView.LINE_STYLE_NORMAL);
        }
        radioGroupLineStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than LINE_STYLE_NORMAL is treated as neon.
				switch(checkedId) {
					case LineDisplayView.LINE_STYLE_NORMAL:
						lineDisplayView.setLineStyle(LineDisplayView.LINE_STYLE_NORMAL);
						break;
					default:
						lineDisplayView.setLineStyle(LineDisplayView.LINE_STYLE_NEON);
						break;
				}
			}
        });
		
		btnLineThicknessPickerDone = (Button)findViewById(R.id.btnLineThicknessPickerDone);
		btnLineThicknessPickerDone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The style comes from the preview rather than the radio group, since the radio
				// listener keeps the preview in step.
				mListener.lineThicknessChanged(rtnThickness, lineDisplayView.getLineStyle());
				dismiss();
			}
		});
		btnLineThicknessPickerCancel = (Button)findViewById(R.id.btnLineThicknessPickerCancel);
		btnLineThicknessPickerCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				cancel();
			}
		});
		
		// Thickness is set before style, so the blur radius that setLineStyle computes is based on
		// the starting stroke width.
		lineDisplayView = new LineDisplayView(context);
		lineDisplayView.setLineThickness(rtnThickness);
		lineDisplayView.setLineStyle(initLineStyle);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		lineDisplayView.setLayoutParams(lp);
		
		layoutLineThicknessPickerBackgroundColor.addView(lineDisplayView);
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		// A title that is null or only whitespace hides the text view.
		if (title == null || title.trim().equals("")) {
				txtTitle.setVisibility(View.GONE);
		} else {
				txtTitle.setVisibility(View.VISIBLE);
				txtTitle.setText(title);
		}
		
        adLayout = (LinearLayout)findViewById(R.id.adLayout);

        // A banner ad is added only when the app mode is 1; in any other mode the ad row is
        // hidden.
        if (appSingleton.getAppMode()==1) {
			
	        // Create the adView  
			com.google.ads.AdView adView=new com.google.ads.AdView(context, com.google.ads.AdSize.BANNER,"YOUR_AD_UNIT_ID"); 
			adView.setBackgroundResource(R.drawable.bannerbackground);
	        // Initiate a request to load an ad.
	    	com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();  
	    	adView.loadAd(adRequest);  
	        adLayout.addView(adView);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void setOnLineThicknessChangedListener(OnLineThicknessChangedListener l) {
		mListener = l;
	}
	
	SeekBar.OnSeekBarChangeListener ccListener = new SeekBar.OnSeekBarChangeListener() {
		// Each progress change resizes the preview and updates the value reported on Done.
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			lineDisplayView.setLineThickness(progress);
			rtnThickness = progress;
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	/**
	 * Preview that draws a horizontal line with the chosen thickness and style.
	 */
	class LineDisplayView extends View {
		
		public static final int LINE_STYLE_NORMAL = 0;
		public static final int LINE_STYLE_NEON = 1;
		
		/**
		 * Red paint for the main stroke; in neon mode it also carries the blur filter.
		 */
		private Paint linePaint;
		/**
		 * Semi-transparent white paint drawn over the red stroke at a quarter of its width to form
		 * the bright core of the neon look.
		 */
		private Paint whiteLinePaint;
		private MaskFilter mBlur;
		
		/**
		 * The size from the last measure pass; onDraw uses it to draw the line across the full
		 * width at half the height.
		 */
		private int width;
		private int height;
		private int lineStyle;
		
		public LineDisplayView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
	        initPaints();
		}
		public LineDisplayView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initPaints();
		}
		public LineDisplayView(Context context) {
			super(context);
			initPaints();
		}

	    private void initPaints() {
	        linePaint = new Paint();
	        linePaint.setAntiAlias(true);
	        linePaint.setDither(true);
	        linePaint.setColor(0xFFFF0000);
	        linePaint.setStyle(Paint.Style.FILL);
	        linePaint.setStrokeJoin(Paint.Join.MITER);
	        linePaint.setStrokeCap(Paint.Cap.SQUARE);
	        linePaint.setStrokeWidth(1.0f);
	         
	        whiteLinePaint = new Paint();
	        whiteLinePaint.setAntiAlias(true);
	        whiteLinePaint.setDither(true);
	        whiteLinePaint.setColor(0x99FFFFFF);
	        whiteLinePaint.setStyle(Paint.Style.FILL);
	        whiteLinePaint.setStrokeJoin(Paint.Join.MITER);
	        whiteLinePaint.setStrokeCap(Paint.Cap.SQUARE);
	        whiteLinePaint.setStrokeWidth(1.0f);
	        
	        // This starting blur is not applied to any paint here; a filter is attached to
	        // linePaint only by setLineThickness or setLineStyle.
	        mBlur = new BlurMaskFilter(18f, BlurMaskFilter.Blur.NORMAL);

	    }
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			width = MeasureSpec.getSize(widthMeasureSpec);
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Fills the view with black first, so both line styles are drawn on a dark background.
			canvas.drawColor(0xFF000000);
			
			if (lineStyle == LINE_STYLE_NEON) {
				// Draws with a copy so the minimum width of 3 applies only to this pass and the
				// stored stroke width stays the chosen value; the copy keeps linePaint's blur
				// filter.
				Paint lp = new Paint(linePaint);
				lp.setStrokeWidth( Math.max(3.0f, linePaint.getStrokeWidth()) );
				canvas.drawLine(0, height / 2, width, height / 2, lp);
				// The white core is drawn second so it sits on top of the blurred red stroke.
				canvas.drawLine(0, height / 2, width, height / 2, whiteLinePaint);
			} else {
				canvas.drawLine(0, height / 2, width, height / 2, linePaint);
			}
		}

		/**
		 * For thickness 20 this gives a red stroke of 20, a white core of 5 and a blur radius of
		 * 15; for thickness 0 the blur radius is clamped to 1.
		 */
		public void setLineThickness(int lineThickness) {
	        linePaint.setStrokeWidth(lineThickness);
	        whiteLinePaint.setStrokeWidth(lineThickness/4f);
	        mBlur = new BlurMaskFilter( Math.max(1.0f, (lineThickness*3f)/4f), BlurMaskFilter.Blur.NORMAL);
            // The blur filter is rebuilt on every change but attached only in neon mode, so a
            // normal line stays sharp.
            if (lineStyle == LINE_STYLE_NEON)
            	linePaint.setMaskFilter(mBlur);
            else
            	linePaint.setMaskFilter(null);
	        invalidate();
		}
		
		public void setLineColor(int lineColor) {
			linePaint.setColor(lineColor);
		}
		
		/**
		 * Swaps in a new paint object without changing whiteLinePaint or the stored blur.
		 */
		public void setLinePaint(Paint linePaint) {
			this.linePaint = linePaint;
		}
		public int getLineStyle() {
			return lineStyle;
		}
		public void setLineStyle(int lineStyle) {
			// Switching to neon rebuilds the blur from the current stroke width, for example width
			// 8 gives radius 6, so the blur matches a thickness set earlier.
			this.lineStyle = lineStyle;
            if (lineStyle == LINE_STYLE_NEON) {
		        mBlur = new BlurMaskFilter( Math.max(1f, (linePaint.getStrokeWidth() * 3f)/4f), BlurMaskFilter.Blur.NORMAL);
            	linePaint.setMaskFilter(mBlur);
            } else {
            	linePaint.setMaskFilter(null);
            }
			invalidate();
		}
	}
}
