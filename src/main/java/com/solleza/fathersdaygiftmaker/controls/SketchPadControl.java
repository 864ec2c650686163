/*
 * Turns touches into drawing objects, keeps them in an undo history and paints the pad from that
 * history, with a tool bar and a pen palette laid over it. A touch down starts a live object (a
 * flood is added at once), moves reshape it, and the lift hands it to addDrawObject, which drops
 * any undone tail, appends the object and draws it on the drawing layer. undo, redo and every
 * resize replay the applied part of the history through drawObject, which also sets the background
 * colour when it meets a fill. A transform is stored as an object whose angle is added to every
 * earlier object on redo and taken off again on undo. The pad shows the background colour, then
 * the background image, then the drawing layer.
 */
package com.solleza.fathersdaygiftmaker.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.Toast;

import com.google.ads.AdView;
import com.solleza.fathersdaygiftmaker.AppSingleton;
import com.solleza.fathersdaygiftmaker.AsyncTasks.UploadDoodleForURLTask;
import com.solleza.fathersdaygiftmaker.HelpActivity;
import com.solleza.fathersdaygiftmaker.POJOS.SerializablePath;
import com.solleza.fathersdaygiftmaker.R;
import com.solleza.fathersdaygiftmaker.SketchPadActivity;
import com.solleza.fathersdaygiftmaker.TakePhotoActivity;
import com.solleza.fathersdaygiftmaker.util.FindExternalStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The drawing pad. It holds the drawing surface, the pad's tool bar and its colour layout. What is
 * drawn is kept as a history of SketchPadPaintDrawObject, of which the first undoIndex are
 * applied; the drawing layer is rebuilt from that history through SketchPadControlDrawHelper.
 * The background (a colour and an optional image) lies under the drawing layer, so erasing
 * uncovers it.
 */
public class SketchPadControl extends FrameLayout {

	/**
	 * Minimum move, in pixels on either axis, before a freehand stroke takes a new point; e.g. a
	 * move from 10,10 to 12,11 is ignored, one to 14,10 is taken.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * The pens of the colour layout, one for each colour of R.color, in R.color's order.
	 */
	private static final int[] PEN_COLORS = new int[] {
		R.color.red, R.color.green, R.color.blue, R.color.white, R.color.black,
		R.color.yellow1, R.color.yellow2, R.color.orange1, R.color.orange2, R.color.orange3,
		R.color.orange4, R.color.blue1, R.color.blue2, R.color.red1, R.color.red2,
		R.color.green1, R.color.green2, R.color.yellow3, R.color.yellow4, R.color.grey1,
		R.color.grey_trans };
	/**
	 * With 21 colours plus the custom pen the palette has 22 buttons, so 6 rows: five of four and
	 * a last row of two.
	 */
	private static final int PENS_PER_ROW = 4;
	/** Set by the fill dialog's check box: fill the background without asking. */
	private static final String PREF_HIDE_FILL_DIALOG = "hide_fill_dialog";

	/**
	 * Every dialog and intent the buttons start uses this, so it must be set before any button is
	 * pressed.
	 */
	private Activity activity;

	/**
	 * Holds applied and undone objects; undoIndex stays between 0 and its size, and entries from
	 * undoIndex on are the undone ones, kept for redo until the next new object drops them.
	 */
	private ArrayList<SketchPadPaintDrawObject> undoCache = new ArrayList<SketchPadPaintDrawObject>();
	private int undoIndex = 0;

	/**
	 * Transparent layer holding only what the history draws, at the size of the view; it stays
	 * null until the first layout gives a non-zero size, and drawingCanvas draws into it.
	 */
	private Bitmap drawingBitmap;
	private Canvas drawingCanvas;
	/**
	 * Optional picture drawn between the background colour and the drawing layer; it is not part
	 * of the history, so undo leaves it alone.
	 */
	private Bitmap backgroundBitmap;
	/** The background colour a replay starts from; mode-9 objects change it as they are applied. */
	private int startBackgroundColor = Color.WHITE;
	/**
	 * The colour the pad shows now; each replay resets it to startBackgroundColor and fill objects
	 * then overwrite it.
	 */
	private int backgroundColor = Color.WHITE;

	/**
	 * The settings the user picks; each recorded object gets its own copy from copyPaint, so later
	 * changes here never alter what was drawn.
	 */
	private Paint mPaint;
	private int currentTool = SketchPadActivity.MODE_DRAW;
	/**
	 * Decides, through recordedMode, whether stroke and shape tools record their neon modes.
	 */
	private int lineStyle = LineThicknessPickerDialog.LineDisplayView.LINE_STYLE_NORMAL;

	/** The stroke or shape that follows the finger; it joins the history when the finger lifts. */
	private SketchPadPaintDrawObject liveObject;
	/**
	 * The stroke being drawn; touchMove adds quad points to it and touchUp closes it and lets it
	 * go.
	 */
	private SerializablePath livePath;
	/**
	 * The last point the stroke accepted, used as the control point of the next quad.
	 */
	private float mX, mY;
	/** Where the finger went down, for the shapes, the text box and the transform. */
	private float startX, startY;
	/** The turn of the transform in progress, in degrees, clockwise on screen. */
	private float liveAngle;

	private LinearLayout toolBar;
	/**
	 * Only the mode tools are in it, keyed by mode, so selectTool can mark exactly the current
	 * one; action buttons such as fill or mail are not in it.
	 */
	private SparseArray<ImageButton> toolButtons = new SparseArray<ImageButton>();
	private ImageButton btnHideTools;
	private ImageButton btnColors;
	private ScrollView colorLayout;
	/**
	 * The pen shown checked, or null before any pen is picked; setColor unchecks it when another
	 * pen is picked.
	 */
	private ColorImageButton selectedPen;
	/**
	 * The last palette button, which opens the colour picker and has its own checked and unchecked
	 * images.
	 */
	private ColorImageButton customPen;

	public SketchPadControl(Context context) {
		this(context, null);
	}

	public SketchPadControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A FrameLayout skips onDraw unless this is cleared, and the pad is painted in onDraw.
		setWillNotDraw(false);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(10);

		// The tool bar must exist before selectTool runs, since selecting marks its buttons.
		buildToolBar(context);
		buildColorLayout(context);
		selectTool(currentTool);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each button goes at the end of the tool bar, so buttons appear top to bottom in call order.
	 */
	private ImageButton addToolButton(Context context, int drawableId, View.OnClickListener listener) {
		ImageButton btn = new ImageButton(context);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setImageResource(drawableId);
		btn.setPadding(2, 2, 2, 2);
		btn.setOnClickListener(listener);
		toolBar.addView(btn);
		return btn;
	}

	private void addTool(Context context, final int mode, int drawableId) {
		// The button is kept in toolButtons under its mode so selectTool can mark it; the
		// transform tool also shows a hint each time it is picked.
		toolButtons.put(mode, addToolButton(context, drawableId, new View.OnClickListener() {
			public void onClick(View v) {
				selectTool(mode);
				if (mode == SketchPadActivity.MODE_TRANSFORM) {
					Toast.makeText(getContext(), R.string.transform_instructions, Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}

	private void buildToolBar(final Context context) {
		toolBar = new LinearLayout(context);
		toolBar.setOrientation(LinearLayout.VERTICAL);
		toolBar.setBackgroundColor(getResources().getColor(R.color.grey_trans));

		// This button must stay the bar's first child: folding hides or shows every child from
		// index 1 on, and child 1's visibility tells whether the bar is folded.
		btnHideTools = addToolButton(context, R.drawable.btn_sketch_hide_tools, new View.OnClickListener() {
			public void onClick(View v) {
				boolean folded = toolBar.getChildAt(1).getVisibility() == View.GONE;
				for (int i = 1; i < toolBar.getChildCount(); i++) {
					toolBar.getChildAt(i).setVisibility(folded ? View.VISIBLE : View.GONE);
				}
				btnHideTools.setImageResource(folded ? R.drawable.btn_sketch_hide_tools : R.drawable.btn_sketch_hide_tools_right);
			}
		});
		addTool(context, SketchPadActivity.MODE_DRAW, R.drawable.btn_sketch_draw);
		addTool(context, SketchPadActivity.MODE_LINE, R.drawable.btn_sketch_line);
		addTool(context, SketchPadActivity.MODE_RECT, R.drawable.btn_sketch_rect);
		addTool(context, SketchPadActivity.MODE_FILLED_RECT, R.drawable.btn_sketch_filled_rect);
		addTool(context, SketchPadActivity.MODE_OVAL, R.drawable.btn_sketch_oval);
		addTool(context, SketchPadActivity.MODE_FILLED_OVAL, R.drawable.btn_sketch_filled_oval);
		addTool(context, SketchPadActivity.MODE_ERASE, R.drawable.btn_sketch_erase);
		addTool(context, SketchPadActivity.MODE_TEXT, R.drawable.btn_sketch_text);
		addTool(context, SketchPadActivity.MODE_FLOOD, R.drawable.btn_sketch_flood);
		addTool(context, SketchPadActivity.MODE_TRANSFORM, R.drawable.btn_sketch_move);
		addToolButton(context, R.drawable.btn_sketch_fill, new View.OnClickListener() {
			public void onClick(View v) {
				askFillBackground();
			}
		});
		addToolButton(context, R.drawable.btn_sketch_line_thickness, new View.OnClickListener() {
			public void onClick(View v) {
				// The picker starts from the current width and style, and its result changes only
				// mPaint and lineStyle, so only objects drawn later use them.
				LineThicknessPickerDialog dialog = new LineThicknessPickerDialog(activity, (int) mPaint.getStrokeWidth(), lineStyle);
				dialog.setOnLineThicknessChangedListener(new LineThicknessPickerDialog.OnLineThicknessChangedListener() {
					public void lineThicknessChanged(int thickness, int style) {
						mPaint.setStrokeWidth(thickness);
						lineStyle = style;
					}
				});
				dialog.show();
			}
		});
		btnColors = addToolButton(context, R.drawable.pen_colors_show, new View.OnClickListener() {
			public void onClick(View v) {
				if (isColorLayoutShowing()) {
					hideColorLayout();
				} else {
					showColorLayout();
				}
			}
		});
		addToolButton(context, R.drawable.btn_sketch_camera, new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivityForResult(new Intent(activity, TakePhotoActivity.class), SketchPadActivity.ACTION_TAKE_PICTURE);
			}
		});
		addToolButton(context, R.drawable.btn_sketch_mail, new View.OnClickListener() {
			public void onClick(View v) {
				askShareType();
			}
		});
		addToolButton(context, R.drawable.btn_sketch_gift, new View.OnClickListener() {
			public void onClick(View v) {
				// The drawing goes to the upload task as a quality 90 JPEG encoded in Base64.
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				new UploadDoodleForURLTask(activity, Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)).execute();
			}
		});
		addToolButton(context, R.drawable.btn_sketch_help, new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, HelpActivity.class));
			}
		});

		// The bar sits in a ScrollView so it can scroll when taller than the pad; it is pinned to
		// the top right.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(toolBar);
		addView(scroll, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/**
	 * The fill button: asks first, unless the user ticked "don't show this again", then gives the
	 * background the current colour.
	 */
	private void askFillBackground() {
		// The preference is read on every press, so once the box has been ticked the dialog no
		// longer shows.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		if (prefs.getBoolean(PREF_HIDE_FILL_DIALOG, false)) {
			fillBackground();
			return;
		}
		CustomDialogCheckBox dialog = new CustomDialogCheckBox(activity, new CustomDialogCheckBox.OnSubmitListener() {
			public void ready(boolean checked) {
				// The box's state is saved whether ticked or not, so leaving it unticked keeps the
				// dialog for next time.
				prefs.edit().putBoolean(PREF_HIDE_FILL_DIALOG, checked).commit();
				fillBackground();
			}
		}, new CustomDialogCheckBox.OnInflatedListener() {
			public void inflated(CustomDialogCheckBox dialog) {
				dialog.setText(getContext().getString(R.string.fill_dialog_text));
				dialog.setCheckBoxText(getContext().getString(R.string.fill_checkbox));
			}
		});
		dialog.setTitle(R.string.fill_dialog_title);
		dialog.show();
	}

	private void fillBackground() {
		// The fill is a history object with no shape or paint; its colour travels in the
		// background colour slot, which drawObject reads, so a fill can be undone like a stroke.
		addDrawObject(new SketchPadPaintDrawObject(null, SketchPadActivity.MODE_FILL, null, mPaint.getColor(), 0));
	}

	/**
	 * The mail button: asks whether to send the drawing by e-mail or by SMS.
	 */
	private void askShareType() {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.share_select_method);
		dialog.setContentView(R.layout.custom_dialog_share_type);
		TableLayout buttons = (TableLayout) dialog.findViewById(R.id.tblShareTypeButtons);
		// One button per entry; the email flag is fixed for each button by comparing the string
		// id, so the SMS button passes false.
		int[] types = { R.string.share_type_email, R.string.share_type_sms };
		for (int i = 0; i < types.length; i++) {
			final boolean email = types[i] == R.string.share_type_email;
			Button btn = new Button(getContext());
			btn.setText(types[i]);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					sendDrawing(email);
				}
			});
			buttons.addView(btn);
		}
		dialog.findViewById(R.id.btnCustomDialogSurveyCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Writes the drawing as temp_doodle_to_send.jpg in the public folder (SketchPadActivity removes
	 * it in onDestroy) and hands it on as an image/jpeg ACTION_SEND: by e-mail through a chooser
	 * with the mail subject, or as a picture message.
	 */
	private void sendDrawing(boolean email) {
		File file;
		try {
			// If no public folder is found, the exception's message is shown and nothing is
			// written or sent.
			file = new File(FindExternalStorage.findPublicPath(getContext()).getPath(), "temp_doodle_to_send.jpg");
		} catch (Exception ex) {
			Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Full quality here, unlike the gift upload; the file name is fixed, so each send
			// overwrites the last file.
			getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/jpeg");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			if (email) {
				send.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.share_mail_subject));
				activity.startActivity(Intent.createChooser(send, getContext().getString(R.string.send_mail)));
			} else {
				activity.startActivity(send);
			}
		} catch (Exception ex) {
			// Any failure while writing the file or starting the intent ends in this one message.
			Toast.makeText(getContext(), R.string.share_error_sharing, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The text tool: asks for the text of the box; OK adds it, Cancel adds nothing.
	 */
	private void askText(final RectF box) {
		// The paint is copied when the dialog opens, so colour changes made while it is open do
		// not reach the text.
		final Paint paint = copyPaint();
		CustomDialogEditText dialog = new CustomDialogEditText(activity, new CustomDialogEditText.OnReadyListener() {
			public void ready(String text) {
				// The text object takes the box from the drag and the background colour of the
				// moment, like the other objects.
				addDrawObject(new SketchPadPaintDrawObject(new SketchPadPaintText(box.left, box.top, box.right, box.bottom, text), SketchPadActivity.MODE_TEXT, paint, backgroundColor, 0));
			}
		}, null);
		dialog.setTitle(R.string.add_text_title);
		dialog.SetEditTextMaxLines(5);
		dialog.setLines(3);
		dialog.SetEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		dialog.SetValidateEmptyString(true);
		dialog.SetEmptyTextValidationString(getContext().getString(R.string.add_text_empty_validation));
		dialog.show();
	}

	private void buildColorLayout(Context context) {
		LinearLayout pens = new LinearLayout(context);
		pens.setOrientation(LinearLayout.VERTICAL);
		pens.setBackgroundColor(getResources().getColor(R.color.grey_trans));
		pens.setPadding(4, 4, 4, 4);

		LinearLayout row = null;
		// The loop runs one step past the colours to add the custom pen; a new row starts at every
		// fourth index, so row is set before the first button is added.
		for (int i = 0; i <= PEN_COLORS.length; i++) {
			if (i % PENS_PER_ROW == 0) {
				row = new LinearLayout(context);
				pens.addView(row);
			}
			final ColorImageButton pen = new ColorImageButton(context);
			pen.setPadding(2, 2, 2, 2);
			if (i < PEN_COLORS.length) {
				pen.setCurrentColor(getResources().getColor(PEN_COLORS[i]));
				pen.setBackgroundColor(pen.getCurrentColor());
				pen.setImageResource(R.drawable.pen_unchecked);
				pen.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setColor(pen.getCurrentColor(), pen);
					}
				});
			} else {
				// The custom pen opens the colour picker with the current colour.
				customPen = pen;
				pen.setImageResource(R.drawable.choose_pen_unchecked);
				pen.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ColorPickerDialog dialog = new ColorPickerDialog(activity, mPaint.getColor());
						dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
							public void colorChanged(int color) {
								// The picked colour is kept on the custom pen and made current
								// through setColor, which also marks the custom pen checked.
								pen.setCurrentColor(color);
								setColor(color, pen);
							}
						});
						dialog.show();
					}
				});
			}
			row.addView(pen);
		}

		colorLayout = new ScrollView(context);
		colorLayout.addView(pens);
		// Hidden until the colours button shows it; pinned top left, opposite the tool bar.
		colorLayout.setVisibility(View.GONE);
		addView(colorLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	private void setColor(int color, ColorImageButton pen) {
		mPaint.setColor(color);
		// The old pen's unchecked image depends on whether it is the custom pen, which has its own
		// images.
		if (selectedPen != null) {
			selectedPen.setImageResource(selectedPen == customPen ? R.drawable.choose_pen_unchecked : R.drawable.pen_unchecked);
		}
		selectedPen = pen;
		pen.setImageResource(pen == customPen ? R.drawable.choose_pen_checked : R.drawable.pen_checked);
	}

	public boolean isColorLayoutShowing() {
		return colorLayout.getVisibility() == View.VISIBLE;
	}

	public void showColorLayout() {
		colorLayout.setVisibility(View.VISIBLE);
		btnColors.setImageResource(R.drawable.pen_colors_hide);
	}

	public void hideColorLayout() {
		colorLayout.setVisibility(View.GONE);
		btnColors.setImageResource(R.drawable.pen_colors_show);
	}

	/**
	 * Makes the tool current and shows its button selected. A neon mode picks its tool with the
	 * neon line style.
	 */
	private void selectTool(int mode) {
		// Only the tool changes; lineStyle is left as it is, so the chosen style carries over to
		// whichever tool is picked next.
		currentTool = mode;
		for (int i = 0; i < toolButtons.size(); i++) {
			toolButtons.valueAt(i).setSelected(toolButtons.keyAt(i) == mode);
		}
	}

	/**
	 * The mode that the current tool records: its neon mode when the line style is neon.
	 */
	private int recordedMode() {
		// Tools with no neon form, such as erase, text, flood and transform, fall to the default
		// and record their own mode; e.g. the oval tool in the neon style records MODE_OVAL_NEON.
		boolean neon = lineStyle == LineThicknessPickerDialog.LineDisplayView.LINE_STYLE_NEON;
		switch (currentTool) {
			case SketchPadActivity.MODE_DRAW:
				return neon ? SketchPadActivity.MODE_DRAW_NEON : SketchPadActivity.MODE_DRAW;
			case SketchPadActivity.MODE_LINE:
				return neon ? SketchPadActivity.MODE_LINE_NEON : SketchPadActivity.MODE_LINE;
			case SketchPadActivity.MODE_RECT:
				return neon ? SketchPadActivity.MODE_RECT_NEON : SketchPadActivity.MODE_RECT;
			case SketchPadActivity.MODE_FILLED_RECT:
				return neon ? SketchPadActivity.MODE_FILLED_RECT_NEON : SketchPadActivity.MODE_FILLED_RECT;
			case SketchPadActivity.MODE_OVAL:
				return neon ? SketchPadActivity.MODE_OVAL_NEON : SketchPadActivity.MODE_OVAL;
			case SketchPadActivity.MODE_FILLED_OVAL:
				return neon ? SketchPadActivity.MODE_FILLED_OVAL_NEON : SketchPadActivity.MODE_FILLED_OVAL;
			default:
				return currentTool;
		}
	}

	/**
	 * Clears the history, the drawing and the background, and starts the given tool. A neon mode
	 * starts its tool in the neon line style.
	 */
	public void resetAll(int mode) {
		// A new list rather than clearing the old one, so a list handed out earlier by
		// getUndoCache keeps its objects.
		undoCache = new ArrayList<SketchPadPaintDrawObject>();
		undoIndex = 0;
		backgroundBitmap = null;
		startBackgroundColor = Color.WHITE;
		// MODE_DRAW_NEON becomes the draw tool with the neon style; any other mode resets the
		// style to normal.
		lineStyle = mode == SketchPadActivity.MODE_DRAW_NEON
				? LineThicknessPickerDialog.LineDisplayView.LINE_STYLE_NEON
				: LineThicknessPickerDialog.LineDisplayView.LINE_STYLE_NORMAL;
		selectTool(mode == SketchPadActivity.MODE_DRAW_NEON ? SketchPadActivity.MODE_DRAW : mode);
		// redraw also sets the shown background colour back to white, since startBackgroundColor
		// was just reset.
		redraw();
	}

	public ArrayList<SketchPadPaintDrawObject> getUndoCache() {
		// Returns the list itself, so changes made to it change the history.
		return undoCache;
	}

	public int getUndoIndex() {
		return undoIndex;
	}

	public void undo() {
		// At the start of the history there is nothing to undo.
		if (undoIndex > 0) {
			// Decremented first so that undoIndex names the object being undone, whose transform
			// angle, if any, is then taken off the earlier objects.
			undoIndex--;
			turnObjectsBefore(undoIndex, -1);
			redraw();
		}
	}

	public void redo() {
		if (undoIndex < undoCache.size()) {
			// Turned before the increment, while undoIndex still names the object being reapplied;
			// e.g. objects A and B, then a transform of -90: redo adds -90 to A and B, undo adds
			// 90 back.
			turnObjectsBefore(undoIndex, 1);
			undoIndex++;
			redraw();
		}
	}

	/**
	 * When the object at index is a transform, adds its angle (sign 1) to every object before it,
	 * or takes it off again (sign -1).
	 */
	private void turnObjectsBefore(int index, int sign) {
		// undo and redo only call this with an index inside the list, as their checks ensure.
		SketchPadPaintDrawObject obj = undoCache.get(index);
		if (obj.getDrawMode() == SketchPadActivity.MODE_TRANSFORM) {
			for (int i = 0; i < index; i++) {
				undoCache.get(i).setRotateAngle(undoCache.get(i).getRotateAngle() + sign * obj.getRotateAngle());
			}
		}
	}

	/**
	 * Shows a loaded sketch: its history, how much of it is applied, and no background image.
	 */
	public void setSketchPadPaintDrawObjectCache(int index, ArrayList<SketchPadPaintDrawObject> cache) {
		setSketchPadPaintDrawObjectCache(index, cache, null);
	}

	/**
	 * Shows a loaded sketch over the given background image. The replay starts from the colour
	 * that the load left in AppSingleton.
	 */
	public void setSketchPadPaintDrawObjectCache(int index, ArrayList<SketchPadPaintDrawObject> cache, Bitmap background) {
		undoCache = cache;
		// Clamped into range: with 10 objects, 12 gives 10 and -3 gives 0.
		undoIndex = Math.max(0, Math.min(index, cache.size()));
		backgroundBitmap = background;
		startBackgroundColor = AppSingleton.getInstance().getLoadBgColor();
		redraw();
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		// Only repaints; no replay is needed because the image lies outside the drawing layer.
		backgroundBitmap = bitmap;
		invalidate();
	}

	public int getBackgroundColor() {
		// The colour after the last applied fill, or the start colour when no fill is applied.
		return backgroundColor;
	}

	public int getSketchPadWidth() {
		return getWidth();
	}

	public int getSketchPadHeight() {
		return getHeight();
	}

	/**
	 * What the pad shows: the background colour, the background image and the drawing.
	 */
	public Bitmap getBitmap() {
		// Null before the first layout, when there is no drawing layer to size the copy from.
		if (drawingBitmap == null) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// Built in the same order as the screen, so the copy matches what is shown, without any
		// live stroke in progress.
		drawPad(new Canvas(bmp));
		return bmp;
	}

	public void setAdView(AdView adView) {
		addView(adView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void removeAdView(AdView adView) {
		removeView(adView);
	}

	private void drawPad(Canvas canvas) {
		// Order matters: colour, then the image over it, then the drawing layer; where the drawing
		// layer is transparent, as after erasing, the image or colour shows.
		canvas.drawColor(backgroundColor);
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
		canvas.drawBitmap(drawingBitmap, 0, 0, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// A fresh layer for each size change; the applied history is then replayed into it, so
			// nothing drawn is lost, though flood points stored at another size are kept only
			// where they fall inside.
			drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawingCanvas = new Canvas(drawingBitmap);
			redraw();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before the first layout there is nothing to show.
		if (drawingBitmap == null) {
			return;
		}
		drawPad(canvas);
		if (liveObject != null) {
			// A layer of its own keeps an eraser stroke from clearing the background under it.
			int saved = canvas.saveLayer(null, null);
			if (liveObject.getDrawMode() == SketchPadActivity.MODE_TRANSFORM) {
				// The transform preview shows the drawing layer turned by liveAngle about the
				// centre; the turn is recorded only when the finger lifts.
				canvas.rotate(liveAngle, getSketchPadWidth() / 2, getSketchPadHeight() / 2);
			}
			canvas.drawBitmap(drawingBitmap, 0, 0, null);
			drawObject(canvas, liveObject);
			canvas.restoreToCount(saved);
		}
	}

	/**
	 * Rebuilds the drawing layer from the applied part of the history.
	 */
	private void redraw() {
		// Each replay starts from the start colour, so undoing a fill brings the earlier colour
		// back.
		backgroundColor = startBackgroundColor;
		if (drawingBitmap != null) {
			// Cleared to transparent rather than to a colour, so the background shows through
			// untouched areas.
			drawingBitmap.eraseColor(Color.TRANSPARENT);
			// Only the first undoIndex objects are drawn; the undone ones stay in the list for
			// redo.
			for (int i = 0; i < undoIndex; i++) {
				drawObject(drawingCanvas, undoCache.get(i));
			}
		}
		// Runs even without a drawing layer, so a colour change still shows.
		invalidate();
	}

	/**
	 * Adds a finished object to the history, dropping what was undone, and draws it.
	 */
	private void addDrawObject(SketchPadPaintDrawObject obj) {
		// The undone tail is dropped first: e.g. 5 objects with undoIndex 3 lose indexes 4 and 3,
		// the new one goes in at 3 and undoIndex becomes 4.
		while (undoCache.size() > undoIndex) {
			undoCache.remove(undoCache.size() - 1);
		}
		undoCache.add(obj);
		// A transform changes the angle of every earlier object, so it goes through redo, which
		// turns them and replays the history, instead of being drawn on top.
		if (obj.getDrawMode() == SketchPadActivity.MODE_TRANSFORM) {
			redo();
			return;
		}
		undoIndex++;
		// Without a drawing layer the object is only recorded; the first layout replays it.
		if (drawingCanvas != null) {
			drawObject(drawingCanvas, obj);
		}
		invalidate();
	}

	private void drawObject(Canvas canvas, SketchPadPaintDrawObject obj) {
		int w = getSketchPadWidth();
		int h = getSketchPadHeight();
		// The sum of the angles of all transforms applied after this object, passed with the pad's
		// width and height to the helper.
		float angle = obj.getRotateAngle();
		Paint paint = obj.getDrawPaint();
		switch (obj.getDrawMode()) {
			case SketchPadActivity.MODE_DRAW:
			case SketchPadActivity.MODE_ERASE:
				// Erasing draws the same path with a clearing paint, so it needs no branch of its
				// own.
				SketchPadControlDrawHelper.DrawPath(canvas, ((SketchPadPaintPath) obj.getDrawObj()).getPath(), paint, angle, w, h);
				break;
			case SketchPadActivity.MODE_DRAW_NEON:
				SketchPadControlDrawHelper.DrawNeonPath(canvas, ((SketchPadPaintPath) obj.getDrawObj()).getPath(), paint, angle, w, h);
				break;
			case SketchPadActivity.MODE_LINE:
			case SketchPadActivity.MODE_LINE_NEON:
				SketchPadPaintLine line = (SketchPadPaintLine) obj.getDrawObj();
				if (obj.getDrawMode() == SketchPadActivity.MODE_LINE) {
					SketchPadControlDrawHelper.DrawLine(canvas, line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), paint, angle, w, h);
				} else {
					SketchPadControlDrawHelper.DrawNeonLine(canvas, line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), paint, angle, w, h);
				}
				break;
			case SketchPadActivity.MODE_RECT:
			case SketchPadActivity.MODE_FILLED_RECT:
			case SketchPadActivity.MODE_RECT_NEON:
			case SketchPadActivity.MODE_FILLED_RECT_NEON:
				SketchPadPaintRect r = (SketchPadPaintRect) obj.getDrawObj();
				if (obj.getDrawMode() == SketchPadActivity.MODE_RECT) {
					SketchPadControlDrawHelper.DrawRect(canvas, r.getLeft(), r.getTop(), r.getRight(), r.getBottom(), paint, angle, w, h);
				} else if (obj.getDrawMode() == SketchPadActivity.MODE_FILLED_RECT) {
					SketchPadControlDrawHelper.DrawFilledRect(canvas, r.getLeft(), r.getTop(), r.getRight(), r.getBottom(), paint, angle, w, h);
				} else if (obj.getDrawMode() == SketchPadActivity.MODE_RECT_NEON) {
					SketchPadControlDrawHelper.DrawNeonRect(canvas, r.getLeft(), r.getTop(), r.getRight(), r.getBottom(), paint, angle, w, h);
				} else {
					SketchPadControlDrawHelper.DrawNeonFilledRect(canvas, r.getLeft(), r.getTop(), r.getRight(), r.getBottom(), paint, angle, w, h);
				}
				break;
			case SketchPadActivity.MODE_OVAL:
			case SketchPadActivity.MODE_FILLED_OVAL:
			case SketchPadActivity.MODE_OVAL_NEON:
			case SketchPadActivity.MODE_FILLED_OVAL_NEON:
				RectF oval = ((SketchPadPaintOval) obj.getDrawObj()).getOval();
				if (obj.getDrawMode() == SketchPadActivity.MODE_OVAL) {
					SketchPadControlDrawHelper.DrawOval(canvas, oval, paint, angle, w, h);
				} else if (obj.getDrawMode() == SketchPadActivity.MODE_FILLED_OVAL) {
					SketchPadControlDrawHelper.DrawFilledOval(canvas, oval, paint, angle, w, h);
				} else if (obj.getDrawMode() == SketchPadActivity.MODE_OVAL_NEON) {
					SketchPadControlDrawHelper.DrawNeonOval(canvas, oval, paint, angle, w, h);
				} else {
					SketchPadControlDrawHelper.DrawNeonFilledOval(canvas, oval, paint, angle, w, h);
				}
				break;
			case SketchPadActivity.MODE_FILL:
				// A fill draws nothing; it only sets the colour drawPad paints under everything,
				// which is why redraw resets that colour first.
				backgroundColor = obj.getBgColor();
				break;
			case SketchPadActivity.MODE_TEXT:
				SketchPadPaintText text = (SketchPadPaintText) obj.getDrawObj();
				SketchPadControlDrawHelper.DrawText(canvas, text.getText(), new RectF(text.getLeft(), text.getTop(), text.getRight(), text.getBottom()), paint, angle, w, h);
				break;
			case SketchPadActivity.MODE_FLOOD:
				SketchPadPaintFlood flood = (SketchPadPaintFlood) obj.getDrawObj();
				// The first time a flood is applied its area is searched and the points stored;
				// later replays paint those points without a new search.
				if (flood.getPoints() == null) {
					// Floods work on drawingBitmap directly, not on the canvas passed in, and take
					// no angle.
					flood.setPoints(floodFill(flood.getX(), flood.getY(), paint.getColor()));
				} else {
					fillPoints(flood.getPoints(), paint.getColor());
				}
				break;
		}
	}

	/**
	 * Fills the area of the drawing around x, y that has the colour of the pixel at x, y, and
	 * returns the points it filled.
	 */
	private Point[] floodFill(int x, int y, int color) {
		int w = drawingBitmap.getWidth();
		int h = drawingBitmap.getHeight();
		// A start outside the layer fills nothing and records no points.
		if (x < 0 || y < 0 || x >= w || y >= h) {
			return new Point[0];
		}
		int[] pixels = new int[w * h];
		drawingBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The region is every pixel reachable through up, down, left and right steps whose ARGB
		// value equals this start pixel exactly.
		int target = pixels[y * w + x];
		// Needed: pixels are marked by setting them to color, so if color equalled target every
		// marked pixel would still match and the search would not end.
		if (target == color) {
			return new Point[0];
		}
		int[] filled = new int[w * h];
		int count = 0;
		// Each pixel is pushed at most once, because it is recoloured as it is pushed, so w * h
		// slots suffice for both the stack and the filled list.
		int[] stack = new int[w * h];
		int top = 0;
		stack[top++] = y * w + x;
		pixels[y * w + x] = color;
		while (top > 0) {
			int p = stack[--top];
			filled[count++] = p;
			// Index p is y * w + x; e.g. with w 100, p 250 is x 50, y 2.
			int px = p % w;
			int py = p / w;
			// Each neighbour check guards its edge first, so a row's last pixel never spills into
			// the next row.
			if (px > 0 && pixels[p - 1] == target) { pixels[p - 1] = color; stack[top++] = p - 1; }
			if (px < w - 1 && pixels[p + 1] == target) { pixels[p + 1] = color; stack[top++] = p + 1; }
			if (py > 0 && pixels[p - w] == target) { pixels[p - w] = color; stack[top++] = p - w; }
			if (py < h - 1 && pixels[p + w] == target) { pixels[p + w] = color; stack[top++] = p + w; }
		}
		drawingBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		// e.g. tapping an empty 3 by 3 layer fills and returns all 9 points.
		Point[] points = new Point[count];
		for (int i = 0; i < count; i++) {
			points[i] = new Point(filled[i] % w, filled[i] / w);
		}
		return points;
	}

	private void fillPoints(Point[] points, int color) {
		int w = drawingBitmap.getWidth();
		int h = drawingBitmap.getHeight();
		int[] pixels = new int[w * h];
		drawingBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (Point pt : points) {
			// Points outside the current layer, as after a resize, are skipped.
			if (pt.x >= 0 && pt.y >= 0 && pt.x < w && pt.y < h) {
				pixels[pt.y * w + pt.x] = color;
			}
		}
		drawingBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * A copy of the current paint, so that later colour or width changes leave the object as it
	 * was drawn.
	 */
	private Paint copyPaint() {
		// The copy carries colour, width, alpha and other settings; style, cap and join are forced
		// to a round stroke.
		Paint paint = new Paint(mPaint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The action is compared unmasked, so other actions, such as a cancel or a second finger,
		// are ignored.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				touchUp(x, y);
				break;
		}
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	private void touchStart(float x, float y) {
		mX = x;
		mY = y;
		startX = x;
		startY = y;
		switch (currentTool) {
			case SketchPadActivity.MODE_DRAW:
			case SketchPadActivity.MODE_ERASE:
				livePath = new SerializablePath();
				// The first point has equal control and end points, so a tap with no move still
				// leaves a stroke.
				livePath.addPathPoints(new float[] { x, y, x, y });
				livePath.loadPathPointsAsQuadTo();
				Paint paint = copyPaint();
				if (currentTool == SketchPadActivity.MODE_ERASE) {
					// Alpha 155 and CLEAR make the stroke clear drawing-layer pixels to
					// transparent, uncovering the background.
					paint.setAlpha(155);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				}
				// The object is built from livePath and its point list at once; touchMove and
				// touchUp go on extending livePath.
				liveObject = new SketchPadPaintDrawObject(new SketchPadPaintPath(livePath, livePath.getPathPoints()), recordedMode(), paint, backgroundColor, 0);
				break;
			case SketchPadActivity.MODE_FLOOD:
				// A flood is recorded on touch down with no live object, so the move and lift that
				// follow return early; its points are found when addDrawObject draws it.
				addDrawObject(new SketchPadPaintDrawObject(new SketchPadPaintFlood(null, (int) x, (int) y), SketchPadActivity.MODE_FLOOD, copyPaint(), backgroundColor, 0));
				break;
			case SketchPadActivity.MODE_TRANSFORM:
				liveAngle = 0;
				// The object starts at angle 0; the turn is tracked in liveAngle and set on the
				// object at the lift.
				liveObject = new SketchPadPaintDrawObject(null, SketchPadActivity.MODE_TRANSFORM, null, backgroundColor, 0);
				break;
			default:
				// Line, rect, filled rect, oval, filled oval and text start a zero-size shape at
				// the touch point.
				liveObject = shapeObject(x, y);
				break;
		}
	}

	/**
	 * The shape of the current tool from where the finger went down to x, y. The text tool shows
	 * its box as a rectangle.
	 */
	private SketchPadPaintDrawObject shapeObject(float x, float y) {
		// Corners are sorted so a drag in any direction gives a proper box: start 50,80 and finger
		// 20,100 give left 20, top 80, right 50, bottom 100.
		float left = Math.min(startX, x);
		float top = Math.min(startY, y);
		float right = Math.max(startX, x);
		float bottom = Math.max(startY, y);
		Object shape;
		switch (currentTool) {
			case SketchPadActivity.MODE_LINE:
				// A line keeps start and finger in order, not the sorted corners.
				shape = new SketchPadPaintLine(startX, startY, x, y);
				break;
			case SketchPadActivity.MODE_OVAL:
			case SketchPadActivity.MODE_FILLED_OVAL:
				shape = new SketchPadPaintOval(new RectF(left, top, right, bottom));
				break;
			default:
				// Rect, filled rect and text all land here.
				shape = new SketchPadPaintRect(left, top, right, bottom);
				break;
		}
		// The text tool previews its box as a plain rectangle.
		int mode = currentTool == SketchPadActivity.MODE_TEXT ? SketchPadActivity.MODE_RECT : recordedMode();
		return new SketchPadPaintDrawObject(shape, mode, copyPaint(), backgroundColor, 0);
	}

	/** The angle of x, y about the pad's centre, in degrees. */
	private float angleAt(float x, float y) {
		// Screen y grows downward, so the angle grows clockwise: on a 200 by 200 pad, 200,100
		// gives 0 and 100,200 gives 90.
		return (float) Math.toDegrees(Math.atan2(y - getSketchPadHeight() / 2, x - getSketchPadWidth() / 2));
	}

	private void touchMove(float x, float y) {
		// Nothing to update when there is no live object, as after a flood.
		if (liveObject == null) {
			return;
		}
		switch (currentTool) {
			case SketchPadActivity.MODE_DRAW:
			case SketchPadActivity.MODE_ERASE:
				if (Math.abs(x - mX) >= TOUCH_TOLERANCE || Math.abs(y - mY) >= TOUCH_TOLERANCE) {
					// The last accepted point becomes the control point and the midpoint the end,
					// which smooths the stroke: from 10,10 to 20,14 adds 10,10,15,12.
					livePath.addPathPoints(new float[] { mX, mY, (x + mX) / 2, (y + mY) / 2 });
					// The whole path is rebuilt from its points on each accepted move.
					livePath.loadPathPointsAsQuadTo();
					mX = x;
					mY = y;
				}
				break;
			case SketchPadActivity.MODE_TRANSFORM:
				// The turn since the finger went down, e.g. 90 for a quarter turn clockwise round
				// the centre.
				liveAngle = angleAt(x, y) - angleAt(startX, startY);
				break;
			default:
				// Shapes are rebuilt from scratch on each move.
				liveObject = shapeObject(x, y);
				break;
		}
	}

	private void touchUp(float x, float y) {
		// A lift with no live object does nothing.
		if (liveObject == null) {
			return;
		}
		SketchPadPaintDrawObject obj = liveObject;
		// Cleared first so onDraw stops drawing a preview once the object enters the history.
		liveObject = null;
		switch (currentTool) {
			case SketchPadActivity.MODE_DRAW:
			case SketchPadActivity.MODE_ERASE:
				// Ends the stroke at the last accepted point; a last move under TOUCH_TOLERANCE is
				// not added.
				livePath.addPathPoints(new float[] { mX, mY, mX, mY });
				livePath.loadPathPointsAsQuadTo();
				livePath = null;
				break;
			case SketchPadActivity.MODE_TRANSFORM:
				// The helpers turn each object by minus its angle, so a clockwise turn is stored
				// as a negative angle.
				obj.setRotateAngle(-(angleAt(x, y) - angleAt(startX, startY)));
				break;
			case SketchPadActivity.MODE_TEXT:
				// The box is taken from the final drag and the method returns here: the preview
				// rectangle is dropped, and only the dialog's OK adds a text object.
				SketchPadPaintRect box = (SketchPadPaintRect) shapeObject(x, y).getDrawObj();
				askText(new RectF(box.getLeft(), box.getTop(), box.getRight(), box.getBottom()));
				return;
			default:
				// The shape is built from the lift point, which may differ from the last move.
				obj = shapeObject(x, y);
				break;
		}
		addDrawObject(obj);
	}
}
