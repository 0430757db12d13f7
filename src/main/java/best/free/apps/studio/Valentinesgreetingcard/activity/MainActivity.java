/*
 * Runs a greeting-card editor screen. A card pager fragment sits in a content frame that is scaled
 * to fit the first card image. The user can add text stickers, which are drawn into bitmaps with a
 * chosen font and color, and can restyle text through a toolbar of panels: a font list, an
 * alignment list, a color grid, and size/opacity and outline sliders. The panels write into the
 * shared AppState and tell the static ChangeListener. onCreate loads preferences before it binds
 * views, and onWindowFocusChanged sizes the layout once real view sizes exist. A global-layout
 * listener works out the keyboard height to show or hide the toolbar. Sharing hides the editing
 * controls, may show an interstitial, then runs ShareTask, which opens ShareActivity and stores a
 * snapshot of the root layout in AppState.
 */
package best.free.apps.studio.Valentinesgreetingcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;

import best.free.apps.studio.Valentinesgreetingcard.R;
import unnamed.BaseActivity;
import unnamed.TextEditor;
import unnamed.CardPagerFragment;
import unnamed.FontGridAdapter;
import unnamed.AlignAdapter;
import unnamed.FontAdapter;
import unnamed.ColorGridAdapter;
import unnamed.PreferenceHelper;
import unnamed.ColorPalette;
import unnamed.LoadingView;
import unnamed.AppState;
import unnamed.TextStickerView;
import unnamed.FontInfo;
import unnamed.FontItem;
import unnamed.FontManager;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Much of the state here is public static, so other classes read screen metrics and style values
 * straight from these fields rather than through an instance.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in layoutBackground to the root size passed in on first window focus, before the content
     * frame is rescaled.
     */
    public static float layoutHeight;
    public static float layoutWidth;
    /**
     * Recorded once on first focus from rootLayout's height. The starting text size and its bounds
     * are derived from it.
     */
    public static int windowHeight;
    /**
     * Physical diagonal in inches: pixel diagonal divided by densityDpi, computed in
     * layoutBackground.
     */
    public static double screenDiagonal;
    /**
     * The navigation arrows are static so the share flow and setControlsVisibility can toggle
     * them; they are hidden while a text panel is open and during capture.
     */
    public static ImageView leftButton;
    /**
     * The only receiver of style, size and keyboard notifications, set through setChangeListener.
     * Most handlers call it without a null check, so it must be set before any toolbar, slider or
     * keyboard event arrives.
     */
    public static ChangeListener changeListener;
    /**
     * Chooses what the shared opacitySeekBar and the color grid edit. True targets the outline
     * alpha and outline color; false targets the text size and text color.
     */
    public static boolean isoutline;
    public static ImageView rightButton;
    /**
     * Display density, doubled on screens with a diagonal over 9 inches and multiplied by 1.5
     * between 6 and 9 inches, in computeDisplayMetrics.
     */
    public static float density;
    /**
     * The smaller of the width and height ratios from root to background image, so the scaled
     * image fits inside the root in both directions.
     */
    public static double fitScale;
    public static int windowWidth;
    /**
     * The first gap measured between screen height and visible frame height, with the keyboard
     * closed. It is the baseline subtracted from AppState.maxKeyboardHeight to size the text
     * panel.
     */
    public static int savedKeyboardHeight;
    /**
     * Alpha from 0 to 255 applied to a picked text color. It is loaded from and saved to
     * OpacityKey.
     */
    public static int textOpacity = 255;
    /**
     * Alpha from 0 to 255 for the outline color. It is set by the shared slider in outline mode
     * and saved under OutlineOpacityKey.
     */
    public static int outlineOpacity = 255;
    /**
     * Set by the keyboard listener: true while the toolbar is lifted more than 200 px from the
     * bottom, false once it drops with no panel open.
     */
    public static boolean isAnyEditTextFocused = false;
    /**
     * Recomputed in computeDisplayMetrics as a tenth of the screen width minus 10.
     */
    public static int textsize = 100;

    RelativeLayout textLayout;
    float manipulateLayoutHeight;
    RelativeLayout manipulateLayout;
    ImageView editOption;
    ImageView fontOption;
    ImageView colorOption;
    ImageView outlineOption;
    ImageView alignOption;
    ImageView closeOption;
    ImageView addTextButton;
    AdView adView;
    /**
     * Blocks a second ShareTask from starting. It is true from onPreExecute until finishShare or
     * onCancelled.
     */
    private boolean shareInProgress;
    AlignAdapter alignAdapter;
    ListView alignListView;
    Bitmap backgroundBitmap;
    FrameLayout contentLayout;
    DisplayMetrics displayMetrics;
    FontAdapter fontAdapter;
    ListView fontListView;
    ColorGridAdapter colorAdapter;
    RelativeLayout gridContainer;
    GridView colorGrid;
    RecyclerViewPager cardList;
    CardPagerFragment pagerFragment;
    LoadingView loadingView;
    RecyclerViewPager navigationPager;
    /**
     * Holds the card index the arrows last scrolled to. It is copied into AppState.currentCard.
     */
    int currentPosition;
    SeekBar opacitySeekBar;
    LinearLayout opacitySlider;
    SeekBar outlineSeekBar;
    LinearLayout outlineSlider;
    RelativeLayout.LayoutParams layoutParams;
    public ImageView progressIndicator;
    RelativeLayout.LayoutParams contentLayoutParams;
    RelativeLayout rootLayout;
    FontManager fontManager;
    ImageView shareButton;
    /**
     * Keyboard height from the layout pass before the current one. Comparing it with
     * keyboardHeight tells whether the keyboard is opening or closing.
     */
    int previousKeyboardHeight = 0;
    /**
     * Stops finishShare from launching ShareActivity twice. onResume clears it after returning.
     */
    public boolean shareLaunched = false;
    /**
     * Ids for new stickers: 1000, 1001 and so on, one per sticker added.
     */
    int nextViewId = 1000;
    boolean exitRequested = false;
    /**
     * Screen height minus visible frame height on the latest layout pass. It includes the
     * baseline, so it is never the bare keyboard size.
     */
    int keyboardHeight = 0;
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    boolean isEditing = false;
    /**
     * Only the first layout pass stores savedKeyboardHeight.
     */
    boolean firstLayout = true;
    /**
     * Makes onWindowFocusChanged do its sizing work only on the first focus gain.
     */
    public boolean firstFocus = true;
    boolean firstStart = true;
    /**
     * Mirrors whether setTextPanelVisible last opened the panel. While it is true, the keyboard
     * listener keeps the toolbar shown when the keyboard closes.
     */
    boolean textLayoutVisible = false;
    /**
     * Asset font files for the add-text dialog. The array is passed to FontGridAdapter, and
     * addTextSticker indexes it with the clicked grid position.
     */
    String[] fontFileNames = {"f.ttf", "b.ttf", "c.ttf", "n.OTF", "o.TTF", "j.TTF", "e.TTF", "g.TTF", "h.TTF", "k.TTF", "m.TTF",
            "d.TTF", "l.TTF", "a.ttf", "i.TTF"};

    /**
     * Callbacks this activity fires toward the text-rendering side when style values in AppState,
     * the screen size or the keyboard height change.
     */
    public interface ChangeListener {
        /**
         * Called after any change to AppState style fields: typeface, gravity, size, colors,
         * outline width or opacity.
         */
        void onTextStyleChanged();

        /**
         * Called once, on first window focus, with the root layout's width and height, if a
         * listener is set by then.
         */
        void onScreenSizeChanged(int screenWidth, int screenHeight);

        /**
         * Called with this activity when the edit option is tapped.
         */
        void onContextReady(Context context);

        /**
         * Called when the keyboard height passes the highest value seen so far, and when a pending
         * edit request completes at that height.
         */
        void onKeyboardHeightChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);


        // The interstitial starts loading now so it may be ready by the first share. If it is not
        // loaded, sharing proceeds without it.
        loadInterstitialAd();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // The add-text button is hidden during a share and shown again in onRestart.
        addTextButton = (ImageView) findViewById(R.id.image);
        addTextButton.setVisibility(View.VISIBLE);
        addTextButton
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                       showTextDialog();
                    }
                });

        // Must run before bindViews: setupTextOptions seeds the seek bars from textOpacity
        // and AppState.outlineWidth.
        loadPreferences();
        hideSystemUi();
        initImageLoader();

        // Fills AppState.imageNames and imageIds. layoutBackground later reads imageNames.get(0),
        // so with no matching drawables that first-focus call throws.
        loadImagesWithPrefix("card");
        // The fragment goes into R.id.content, the same FrameLayout that layoutBackground later
        // resizes and centers.
        this.pagerFragment = new CardPagerFragment();
        fragmentManager().beginTransaction()
                .add(R.id.content, this.pagerFragment, "FragmentPager")
                .commit();

        bindViews();

        shareInProgress = false;
        // Wraps the loading container and progress bar. It is built last, after all other views
        // are bound.
        this.loadingView =
                new LoadingView(
                        (RelativeLayout) findViewById(R.id.loadingContainerR),
                        (ProgressBar) findViewById(R.id.progressBarLoading));
    }

    InterstitialAd interstitialAd;

    /**
     * Creates a fresh interstitial and starts loading it. It runs again after each ad closes so
     * the next share can show a new ad.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onRestart()
    {
        addTextButton.setVisibility(View.VISIBLE);
        super.onRestart();
    }


    /**
     * Reassigned each time the dialog opens. openColorPicker writes to it, so it always refers to
     * the most recent dialog's field.
     */
    EditText textInput;
    ImageView colorButton;
    /**
     * Color for new stickers. It lasts as long as the activity, is separate from
     * AppState.textColor and is not saved to preferences.
     */
    int textColor = Color.WHITE;
    /**
     * Shows a full-screen translucent dialog with a text field, a color button and a font grid.
     * Tapping a font cell either makes a sticker or shows a toast for empty text, then closes the
     * dialog. Any exception while building it is swallowed, so no dialog appears.
     */
    private void showTextDialog() {
        try {
            final Dialog dialog = new Dialog(MainActivity.this,
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.text_tab_text_dialog);
            textInput = (EditText) dialog.findViewById(R.id.edtText);

            colorButton = (ImageView) dialog.findViewById(R.id.bcolor);
            textInput.setTextColor(textColor);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openColorPicker();
                }
            });
            FontGridAdapter fontAdapter = new FontGridAdapter(MainActivity.this, fontFileNames);
            GridView fontGrid = (GridView) dialog.findViewById(R.id.list);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Empty text only shows the toast, because a zero-width bitmap cannot be
                    // created in addTextSticker.
                    if (textInput.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        addTextSticker(textInput.getText().toString(), position);
                    }
                    // Runs on both branches, so one tap on a font always closes the dialog.
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Draws the text at 100 px in the chosen asset font and textColor into an ARGB bitmap, then
     * adds it to rootLayout as a new TextStickerView. A bad index, a missing asset or a bitmap
     * failure is swallowed and no sticker is added.
     */
    private void addTextSticker(String text, int fontId) {
        try {
            Typeface tf = Typeface.createFromAsset(this.getAssets(), fontFileNames[fontId]);
            Paint yourPaint = new Paint();
            yourPaint.setTextSize(100);
            yourPaint.setTypeface(tf);
            yourPaint.setTextAlign(Paint.Align.LEFT);
            yourPaint.setColor(textColor);
            int width = (int) (yourPaint.measureText(text) + 0.5f); // round

            // Example: ascent -92.8 gives a baseline of (int)(92.8 + 0.5) = 93. With descent 24.4
            // the height is (int)(93 + 24.4 + 50) = 167.
            float baseline = (int) (-yourPaint.ascent() + 0.5f); // ascent() is negative
            // Height is the baseline plus the descent plus 50 px below. The width is the measured
            // advance, so a glyph that overhangs its advance can be cut off.
            Bitmap b = Bitmap.createBitmap(width, (int) (baseline + yourPaint.descent() + 50),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(b);
            canvas.drawText(text, 0, baseline, yourPaint);

            BitmapDrawable drawableNew = new BitmapDrawable(this.getResources(), b);

            // rootLayout may be GONE in the layout. It is made visible before the first sticker is
            // added.
            if (rootLayout.getVisibility() == View.GONE) {
                rootLayout.setVisibility(View.VISIBLE);
            }

            TextStickerView stickerView = new TextStickerView(MainActivity.this);
            TextStickerView.stickerImage.setImageDrawable(drawableNew);

            rootLayout.addView(stickerView);
            // The id is set after addView from the running counter, so each sticker in the session
            // gets a distinct id.
            stickerView.setId(nextViewId++);
            // Tapping any sticker hides the controls on every sticker.
            stickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deselectAllStickers();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Walks only rootLayout's direct children and calls hideControls on the ones that are
     * TextStickerViews; other children are left alone. It runs on root taps, sticker taps and
     * before a share capture.
     */
    public void deselectAllStickers() {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) instanceof TextStickerView) {
                ((TextStickerView) rootLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * Opens the color picker seeded with textColor. OK updates both the dialog's text field and
     * textColor for the next sticker; cancel changes nothing. It needs textInput, so it is opened
     * only from inside the text dialog.
     */
    public void openColorPicker() {
        new AmbilWarnaDialog(MainActivity.this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textInput.setTextColor(color);
                textColor = color;
            }
        }).show();
    }

    public void loadPreferences() {
        // Font loading errors are only logged, so the font panel may list just the three built-in
        // styles.
        this.fontManager = new FontManager(getApplicationContext());
        try {
            this.fontManager.loadFonts();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // AppState.preferences must be set here first, because putPreference reads it for every
        // write below.
        AppState.preferences = getSharedPreferences("MyPrefs",
                Context.MODE_APPEND);
        PreferenceHelper.getInstance().init(getApplicationContext(), AppState.preferences);

        // preference value types: 0 = String, 1 = int, 2 = float
        if (!AppState.preferences.contains("ColorKey"))
            putPreference("ColorKey",
                    Color.parseColor("#FF" + AppState.defaultTextColor),
                    1);
        // The default is made opaque by putting FF in front as the alpha before parsing. Each key
        // is seeded only if missing and then read back, so stored values win over the defaults.
        AppState.textColor = AppState.preferences.getInt("ColorKey", 1);

        if (!AppState.preferences.contains("OpacityKey"))
            putPreference("OpacityKey", 255,
                    1);
        // Since apply updates the in-memory preferences at once, the freshly seeded 255 is what is
        // read here on first run.
        textOpacity = AppState.preferences.getInt("OpacityKey", 0);



        if (!AppState.preferences.contains("OutlineColorKey"))
            putPreference("OutlineColorKey",
                    Integer.parseInt(AppState.defaultOutlineColor, 16),
                    1);
        // The outline default is read as a plain base-16 integer with Integer.parseInt, not
        // through Color.parseColor like ColorKey.
        AppState.outlineColor = AppState.preferences.getInt("OutlineColorKey", 0);

        if (!AppState.preferences.contains("OutlineOpacityKey"))
            putPreference("OutlineOpacityKey",
                    255, 1);
        // OutlineOpacityKey is seeded with 255 and loaded into the static outlineOpacity field.
        outlineOpacity = AppState.preferences.getInt("OutlineOpacityKey", 0);


        if (!AppState.preferences.contains("OutlineWidthKey"))
            putPreference("OutlineWidthKey", 1.0F,
                    2);
        // The width is stored as a float, type 2, and later seeds outlineSeekBar at 100 times its
        // value.
        AppState.outlineWidth = AppState.preferences.getFloat("OutlineWidthKey", 1);

    }

    /**
     * Writes the live style values back under the same keys, with the same type codes that
     * loadPreferences seeds. onPause calls it.
     */
    public void savePreferences() {
        putPreference("ColorKey", AppState.textColor,
                1);

        putPreference("OpacityKey", textOpacity,
                1);



        putPreference("OutlineColorKey", AppState.outlineColor,
                1);

        putPreference("OutlineOpacityKey", outlineOpacity,
                1);

        putPreference("OutlineWidthKey", AppState.outlineWidth,
                2);

    }

    /**
     * The type code picks the setter: 0 String, 1 int, 2 float. The value must box to the matching
     * class, or the cast throws ClassCastException; a Double passed with type 2, for example,
     * fails. An unknown code writes nothing but still calls apply. apply commits in the
     * background.
     */
    public void putPreference(String key, Object value, int type) {
        SharedPreferences.Editor editor = AppState.preferences.edit();
        switch (type) {
            case 0:
                editor.putString(key, (String) value);
                break;

            case 1:
                editor.putInt(key, (Integer) value);
                break;

            case 2:
                editor.putFloat(key, (Float) value);
                break;

            default:
                break;
        }
        editor.apply();
    }

    /**
     * Dims the system bars into low-profile mode.
     */
    public void hideSystemUi() {
        // SYSTEM_UI_FLAG_LOW_PROFILE exists from API 14, the first version above HONEYCOMB_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onPause() {
        // Saving before super.onPause stores any slider or color changes made during this visit.
        savePreferences();
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

    }

    /**
     * Sets up the global ImageLoader singleton once. Images are cached in memory as RGB_565, 2
     * bytes per pixel instead of 4, in a weakly held cache, keeping only one size per image.
     */
    private void initImageLoader() {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build())
                .memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Finds and wires the main views. rootLayout, manipulateLayout, textLayout and contentLayout
     * must all be assigned before setupKeyboardListener, whose callback uses them, and before
     * setupTextOptions.
     */
    public void bindViews() {

        this.progressIndicator = (ImageView) findViewById(R.id.progressBar);
        this.progressIndicator.setVisibility(View.GONE);

        this.contentLayout = (FrameLayout) findViewById(R.id.content);


        // The two arrows, the share button and the six option buttons all share
        // toolbarClickListener, which tells them apart by view id.
        leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(this.toolbarClickListener);

        rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(this.toolbarClickListener);

        this.shareButton = (ImageView) findViewById(R.id.share);
        this.shareButton.setOnClickListener(this.toolbarClickListener);

        this.rootLayout = (RelativeLayout) findViewById(R.id.root);

        cardList =
                (RecyclerViewPager) findViewById(R.id.list);


        manipulateLayout = (RelativeLayout) findViewById(R.id.textManipulateLayout);

        editOption = (ImageView) findViewById(R.id.textOption1);
        editOption.setOnClickListener(this.toolbarClickListener);

        fontOption = (ImageView) findViewById(R.id.textOption2);
        fontOption.setOnClickListener(this.toolbarClickListener);

        colorOption = (ImageView) findViewById(R.id.textOption3);
        colorOption.setOnClickListener(this.toolbarClickListener);

        outlineOption = (ImageView) findViewById(R.id.textOption4);
        outlineOption.setOnClickListener(this.toolbarClickListener);

        alignOption = (ImageView) findViewById(R.id.textOption5);
        alignOption.setOnClickListener(this.toolbarClickListener);

        this.closeOption = (ImageView) findViewById(R.id.textOption6);
        this.closeOption.setOnClickListener(this.toolbarClickListener);

        this.textLayout = (RelativeLayout) findViewById(R.id.textLayout);

        setupKeyboardListener();

        setupTextOptions();

        // Giving the panel a click listener makes it clickable, so taps on its empty space stop
        // here instead of reaching views behind it.
        textLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("TextLayout", "Kliknuto na njega");
            }
        });

        // A tap on bare root area, outside any sticker, hides every sticker's controls.
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectAllStickers();
            }
        });

    }

    /**
     * Builds the font list, the alignment list, the color grid and the two sliders. It reads
     * textOpacity and AppState.outlineWidth, which loadPreferences sets beforehand.
     */
    public void setupTextOptions() {
        opacitySlider = (LinearLayout) findViewById(R.id.opacitySlider);
        outlineSlider = (LinearLayout) findViewById(R.id.outlineSlider);

        fontListView = (ListView) findViewById(R.id.fontListView);
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Highlights the tapped row, resets the other visible rows to a transparent
                // background and the normal text color, then turns the row's tag into a typeface.
                Typeface typeface = null;
                view.setSelected(true);

                TextView fontTextView =
                        (TextView) view.findViewById(R.id.fontTextView);
                view.setBackgroundColor(Color.parseColor("#"
                        + AppState.selectedFontBackground));
                int i = adapterView.getChildCount();
                for (int j = 0; j < i; j++) {
                    if (j != position) {
                        View child = adapterView.getChildAt(j);

                        child.setBackgroundColor(Color.TRANSPARENT);

                        TextView text = (TextView) child.findViewById(R.id.fontTextView);
                        text.setTextColor(Color.parseColor("#"
                                + AppState.fontTextColor));
                    }
                }
                AppState.selectedFontIndex = position;
                // String.valueOf turns a null tag into the text "null". That takes the asset
                // branch, fails to load and falls back to the normal typeface.
                String str = String.valueOf(fontTextView.getTag());
                if (str != null) {
                    if (str.equals("normal")) {
                        typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
                    } else if (str.equals("bold")) {
                        typeface = Typeface.create((Typeface) null, Typeface.BOLD);
                    } else if (str.equals("italic")) {
                        typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
                    } else {
                        // Loaded fonts come from the fonts/ asset folder. Any loading error falls
                        // back to the plain normal typeface.
                        try {
                            typeface =
                                    Typeface.createFromAsset(getAssets(),
                                            "fonts/" + str);
                        } catch (Exception e) {
                            typeface =
                                    Typeface.create((Typeface) null, Typeface.NORMAL);
                        }
                    }
                }
                // The listener is told after AppState.typeface is updated, so it sees the new
                // face.
                AppState.typeface = typeface;
                changeListener.onTextStyleChanged();
                AppState.fontName = str;
                fontAdapter.notifyDataSetChanged();
                fontAdapter.notifyDataSetInvalidated();
            }
        });
        // Three built-in styles come first, then one entry per font in AppState. Example: 12
        // loaded fonts give 15 items, with the loaded fonts at indices 3 to 14 and k, equal to the
        // array index, as their id. The built-in styles use id -1.
        try {
            FontItem[] fontItems =
                    new FontItem[3 + AppState.getInstance().fonts.size()];
            fontItems[0] =
                    new FontItem(-1, "normal",
                            "normal",
                            getApplicationContext());
            fontItems[1] =
                    new FontItem(-1, "bold",
                            "bold",
                            getApplicationContext());
            fontItems[2] =
                    new FontItem(-1, "italic",
                            "italic",
                            getApplicationContext());
            int k = 3;
            for (FontInfo font : AppState.getInstance().fonts) {
                fontItems[k] =
                        new FontItem(k, font.getName(), font.getFileName(),
                                getApplicationContext());
                k++;
            }
            fontAdapter = new FontAdapter(this, R.layout.item_font, fontItems);
            new ListView(this).setAdapter(this.fontAdapter);
            // If building the items fails, the error is logged and fontAdapter stays unassigned.
            fontListView.setAdapter(this.fontAdapter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        alignListView = (ListView) findViewById(R.id.alignListView);
        alignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to gravity in order: 0 END, 1 CENTER, 2 START. Any other position
                // leaves the gravity unchanged but still notifies.
                switch (position) {
                    case 0:
                        AppState.textGravity = Gravity.END;
                        break;
                    case 1:
                        AppState.textGravity = Gravity.CENTER;
                        break;
                    case 2:
                        AppState.textGravity = Gravity.START;
                        break;
                    default:
                        break;
                }
                changeListener.onTextStyleChanged();
                alignAdapter.notifyDataSetChanged();
                alignAdapter.notifyDataSetInvalidated();
            }
        });
        try {
            // Three entries, matching the three cases of the alignment switch above.
            alignAdapter =
                    new AlignAdapter(this, R.layout.item_align, new FontItem[]{new FontItem(-1, "normal", "normal", getApplicationContext()), new FontItem(-1, "bold", "bold", getApplicationContext()), new FontItem(-1, "italic", "italic", getApplicationContext())});
            new ListView(this).setAdapter(alignAdapter);
            alignListView.setAdapter(alignAdapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        gridContainer = (RelativeLayout) findViewById(R.id.gridContainer);
        colorGrid = (GridView) findViewById(R.id.gridTextColor);
        // Picks from the grid go to colorSelectedListener, which reads isoutline to decide whether
        // they recolor the text or the outline.
        colorAdapter = new ColorGridAdapter(this, new ColorPalette().getColors(), this.colorSelectedListener);
        colorGrid.setAdapter(this.colorAdapter);
        // One slider serves two roles. With isoutline false its progress becomes
        // AppState.textSize; with isoutline true it is the outline alpha. The font option changes
        // its max to maxTextSize and the outline option sets it back to 255.
        opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekBar);
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(textOpacity);
        opacitySeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (isoutline) {
                            outlineOpacity = progress;
                            // Only the alpha byte changes. Example: progress 128 on outline
                            // 0xFF00FF00 gives 0x8000FF00.
                            AppState.outlineColor = Color.argb(outlineOpacity, Color.red(AppState.outlineColor), Color.green(AppState.outlineColor), Color.blue(AppState.outlineColor));
                            changeListener.onTextStyleChanged();
                        } else {
                            AppState.textSize = progress;
                            changeListener.onTextStyleChanged();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        // Progress 0 to 1000 maps to an outline width of 0 to 10 in steps of 0.01. A saved width
        // of 1.0 seeds progress 100, and progress 250 gives 2.5.
        outlineSeekBar = (SeekBar) findViewById(R.id.outlineSeekBar);
        outlineSeekBar.setMax(1000);
        outlineSeekBar.setProgress((int) (100.0F * AppState.outlineWidth));
        this.outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppState.outlineWidth = progress / 100.0F;
                changeListener.onTextStyleChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * On each layout pass of the root, keyboardHeight is measured from the visible window frame,
     * the largest value seen is tracked, and the toolbar and controls are shown or hidden from the
     * toolbar's distance to the screen bottom.
     */
    public void setupKeyboardListener() {
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int screenHeight = rootLayout.getRootView().getHeight();

                        // distance between the bottom of the manipulate layout and the bottom of the screen
                        int[] location = new int[2];
                        manipulateLayout.getLocationOnScreen(location);
                        // Above 200 px the bar is treated as lifted and editing mode is switched
                        // on.
                        int gapBelowBar = screenHeight - (location[1] + manipulateLayout.getMeasuredHeight());

                        // Stored before recomputing, so the comparisons below can tell whether the
                        // keyboard grew or shrank on this pass.
                        previousKeyboardHeight = keyboardHeight;

                        Rect visibleFrame = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
                        // Example: a 1920 px screen with a frame from 72 to 1920 gives 72, which
                        // the first pass saves as the baseline. With the keyboard open, a frame
                        // bottom of 1100 gives 1920 - 1028 = 892.
                        keyboardHeight = screenHeight - (visibleFrame.bottom - visibleFrame.top);
                        if (firstLayout) {
                            savedKeyboardHeight = keyboardHeight;
                            firstLayout = false;
                        }
                        // The maximum only ever grows. setTextPanelVisible sizes the panel from
                        // it, so the panel matches the tallest keyboard seen.
                        if (keyboardHeight > AppState.maxKeyboardHeight) {
                            AppState.maxKeyboardHeight = keyboardHeight;
                            changeListener.onKeyboardHeightChanged();
                        }
                        // The toolbar is lifted: show it and mark an edit field as focused.
                        if (gapBelowBar > 200) {
                            manipulateLayout.setVisibility(View.VISIBLE);

                            isAnyEditTextFocused = true;

                            // A pending edit request completes only when the keyboard is at its
                            // largest height seen, so smaller in-between heights do not trigger
                            // it.
                            if ((TextEditor.editRequested) && (keyboardHeight == AppState.maxKeyboardHeight)) {
                                // The controls are hidden only when the keyboard grew on this
                                // pass.
                                if (previousKeyboardHeight < keyboardHeight) {
                                    setControlsVisibility(View.INVISIBLE);
                                }
                                changeListener.onKeyboardHeightChanged();

                                // The flag is cleared so later passes at the same height do not
                                // repeat this block.
                                TextEditor.editRequested = false;
                                highlightSelectedOption(editOption);
                                textLayout.setVisibility(View.INVISIBLE);
                                // The toolbar is pinned to the bottom with no margin, and the
                                // content is padded by the toolbar's height.
                                layoutParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, 0, 0, 0);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                manipulateLayout.setLayoutParams(layoutParams);
                                contentLayout.setPadding(0, 0, 0, manipulateLayout.getHeight());
                                changeListener.onTextStyleChanged();
                            }
                        } else {
                            // When a text panel is open, it takes the keyboard's place, so the
                            // toolbar stays shown after the keyboard closes.
                            if (!textLayoutVisible) {
                                isAnyEditTextFocused = false;

                                manipulateLayout.setVisibility(View.INVISIBLE);
                                textLayout.setVisibility(View.INVISIBLE);
                                // The controls come back only on a pass where the keyboard height
                                // dropped.
                                if (previousKeyboardHeight > keyboardHeight) {
                                    contentLayout.setPadding(0, 0, 0, 0);
                                    setControlsVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (firstFocus) {
            computeDisplayMetrics();

            windowWidth = rootLayout.getWidth();
            windowHeight = rootLayout.getHeight();

            layoutBackground(windowWidth, windowHeight);


            AppState.textSize = windowHeight / 8;
            AppState.minTextSize = windowHeight / 16;
            AppState.maxTextSize = windowHeight / 4;
            firstFocus = false;

            // The toolbar's height is kept from this first measurement.
            manipulateLayoutHeight = manipulateLayout.getHeight();
            if (changeListener != null) {
                changeListener.onScreenSizeChanged(windowWidth, windowHeight);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Decodes the first card drawable only to read its size, sets fitScale and resizes the content
     * frame to the scaled image, centered. Example: an 800×1200 image in a 1080×1600 root gives
     * ratios 1.35 and 1.333; the smaller one gives a 1066×1600 frame.
     */
    public void layoutBackground(int screenWidth, int screenHeight) {

        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                this.getResources()
                        .getIdentifier(AppState.getInstance().imageNames.get(0), "drawable", this.getPackageName()));
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

        layoutHeight = screenHeight;
        layoutWidth = screenWidth;

        float scaleWidth = (float) screenWidth / backgroundBitmap.getWidth();
        float scaleHeight = (float) screenHeight / backgroundBitmap.getHeight();


        // use the smaller scale so the whole background fits
        if (scaleWidth < scaleHeight) {
            fitScale = scaleWidth;
        } else {
            fitScale = scaleHeight;
        }
        this.contentLayout =
                (FrameLayout) findViewById(R.id.content);

        this.contentLayoutParams =
                new RelativeLayout.LayoutParams(
                        (int) (backgroundBitmap.getWidth() * fitScale),
                        (int) (backgroundBitmap.getHeight() * fitScale));
        this.contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout.setLayoutParams(this.contentLayoutParams);

        // Example: 1080×1920 pixels at 480 dpi gives sqrt(4852800) / 480, about 4.59 inches.
        screenDiagonal =
                Math.sqrt(displayMetrics.widthPixels * displayMetrics.widthPixels + displayMetrics.heightPixels * displayMetrics.heightPixels)
                        / displayMetrics.densityDpi;

        // Only the dimensions were needed, so the pixels are released right away.
        backgroundBitmap.recycle();
        backgroundBitmap = null;
    }

    /**
     * Shows or hides the two arrows and the share button. When showing, it first waits 200 ms on
     * the calling thread and clears the content padding.
     */
    public void setControlsVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            contentLayout.setPadding(0, 0, 0, 0);
        }
        leftButton.setVisibility(visibility);
        rightButton.setVisibility(visibility);
        this.shareButton.setVisibility(visibility);

    }

    /**
     * Snapshots a view through its drawing cache on a transparent background. It copies the cache,
     * then restores the view's cache flag and background color. It returns null when no cache is
     * produced.
     */
    private Bitmap captureViewBitmap(View viewToCapture) {
        viewToCapture.clearFocus();
        viewToCapture.setPressed(false);
        boolean willNotCache = viewToCapture.willNotCacheDrawing();
        viewToCapture.setWillNotCacheDrawing(false);
        int color = viewToCapture.getDrawingCacheBackgroundColor();
        viewToCapture.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // An existing cache built on a different background color is dropped so the rebuild uses
        // transparent.
        if (color != Color.TRANSPARENT) {
            viewToCapture.destroyDrawingCache();
        }
        viewToCapture.buildDrawingCache();
        Bitmap cacheBitmap = viewToCapture.getDrawingCache();
        if (cacheBitmap == null) return null;
        // The copy is taken before destroyDrawingCache releases the cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        viewToCapture.destroyDrawingCache();
        viewToCapture.setWillNotCacheDrawing(willNotCache);
        viewToCapture.setDrawingCacheBackgroundColor(color);

        return bitmap;

    }

    @Override
    public void onBackPressed() {

        // While the toolbar is shown, back closes the editing interface: the panel, the keyboard
        // and the toolbar. It highlights the edit option again and brings the controls back
        // instead of leaving the screen.
        if (this.manipulateLayout.getVisibility() == View.VISIBLE) {
            setTextPanelVisible(false);

            hideKeyboard();

            highlightSelectedOption(this.editOption);
            manipulateLayout.setVisibility(View.INVISIBLE);
            manipulateLayout.setPadding(0, 0, 0, 0);

            setControlsVisibility(View.VISIBLE);


        } else {

            if (this.exitRequested) {
                this.finish();
            }
            this.finish();
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide from.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * When shown, the panel is (maxKeyboardHeight - savedKeyboardHeight) tall at the bottom, i.e.
     * where the keyboard sat. The bar sits above it by the same margin, and the content is padded
     * by both. Example: baseline 72 and max 892 give an 820 px panel. textLayoutVisible is read
     * by the keyboard listener.
     */
    public void setTextPanelVisible(boolean state) {
        this.textLayout.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        if (state) {

            // For a shown panel, AppState.maxKeyboardHeight should already exceed the baseline, or
            // the height below is zero or negative.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppState.maxKeyboardHeight - savedKeyboardHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            this.textLayout.setLayoutParams(layoutParams);


            // manipulate layout sits above the text layout
            this.layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.layoutParams.setMargins(0, 0, 0, AppState.maxKeyboardHeight - savedKeyboardHeight);
            this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            this.manipulateLayout.setLayoutParams(this.layoutParams);
            // Example: with an 820 px panel and a 140 px toolbar, the content bottom padding is
            // 960.
            this.contentLayout.setPadding(0, 0, 0, (AppState.maxKeyboardHeight - savedKeyboardHeight) + manipulateLayout.getHeight());
        } else {
            layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            manipulateLayout.setLayoutParams(layoutParams);

            // A collapsed panel also gets zero height, so it takes no space even if it becomes
            // visible.
            this.layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            textLayout.setLayoutParams(layoutParams);
            contentLayout.setPadding(0, 0, 0, 0);
            contentLayout.requestLayout();

        }

        // Recorded after the layouts, for the keyboard listener's next pass.
        this.textLayoutVisible = state;
    }

    /**
     * Scans R.drawable fields by reflection and keeps names that start with prefix and
     * have a "mask_" drawable named after the text following "_p". Example: "card_p3" needs
     * "mask_3". A prefixed name without "_p" makes index [1] throw ArrayIndexOutOfBoundsException.
     * The lists are cleared first so repeated calls don't duplicate entries.
     */
    public void loadImagesWithPrefix(String prefix) {
        // Works out whether the app came from the store before scanning. This runs a network check
        // through isInstalledFromStore.
        boolean notFromStore = !isInstalledFromStore(getApplicationContext());
        Field[] fields = R.drawable.class.getFields();

        // Cleared first so repeated calls do not add duplicate entries.
        AppState.getInstance().imageIds.clear();
        AppState.getInstance().imageNames.clear();

        for (Field field : fields) {
            if (field.getName().startsWith(prefix)) {

                int imageId = getResources().getIdentifier(field.getName(), "drawable", getPackageName());
                String suffix = field.getName().split("_p")[1];
                int maskId = getResources().getIdentifier("mask_" + suffix, "drawable", getPackageName());
                // getIdentifier returns 0 for a missing drawable, so images without a mask are
                // skipped.
                if (maskId > 0) {
                    AppState.getInstance().imageNames.add(field.getName());
                    AppState.getInstance().imageIds.add(imageId);
                }
            }
        }

        if ((!"1.0".equals("1.0")) && (notFromStore)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("1.0");
            builder.setNeutralButton("OK", this.dialogClickListener);
            builder.show();
        }
    }

    /**
     * Checks mobile and then Wi-Fi, and counts only the CONNECTED state. Any exception, such as a
     * refused system service call, is logged and reported as no network.
     */
    public boolean isNetworkAvailable() {
        boolean network = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                network = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    network = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            network = false;
        }
        return network;
    }

    /**
     * Offline the answer is always true. Online, a null installer or one whose name does not start
     * with com.android.vending gives false. An exception while checking leaves it true.
     */
    public boolean isInstalledFromStore(Context context) {
        boolean isDownloadedFromStore = true;
        if (isNetworkAvailable()) {
            try {
                String str =
                        context
                                .getPackageManager()
                                .getInstallerPackageName(context.getPackageName());

                if (str == null) {
                    isDownloadedFromStore = false;
                } else if (!str.startsWith("com.android.vending")) {
                    isDownloadedFromStore = false;
                }
            } catch (Exception e) {
            }
        }
        return isDownloadedFromStore;
    }

    /**
     * Takes the physical diagonal and scales density by screen class. Example: 1200×1920 at 240
     * dpi is about 9.43 inches, so a density of 1.5 becomes 3.0, and textsize = 1200 / 10 - 10 =
     * 110.
     */
    public void computeDisplayMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double diagonal = Math.sqrt(metrics.widthPixels * metrics.widthPixels
                + metrics.heightPixels * metrics.heightPixels)
                / metrics.densityDpi;


        density = metrics.density;



        // Diagonals of 6 inches or less keep the raw density.
        if (diagonal > 9.0D) {
            density = 2.0F * density;
        } else if (diagonal > 6.0D) {
            density = (float) (1.5D * density);
        }


        textsize = metrics.widthPixels / 10 - 10;


    }

    /**
     * Compares each of the six option buttons by id with the one passed in. The match gets the
     * text_btn_selected drawable and the rest become transparent. A view outside the six clears
     * all of them.
     */
    public void highlightSelectedOption(ImageView selected) {


        if (editOption.getId() != selected.getId()) {

            editOption.setBackgroundColor(Color.TRANSPARENT);

        } else {
            editOption.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }
        if (fontOption.getId() != selected.getId()) {


            fontOption.setBackgroundColor(Color.TRANSPARENT);

        } else {
            fontOption.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }
        if (colorOption.getId() != selected.getId()) {


            colorOption.setBackgroundColor(Color.TRANSPARENT);

        } else {
            colorOption.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }
        if (outlineOption.getId() != selected.getId()) {


            outlineOption.setBackgroundColor(Color.TRANSPARENT);

        } else {
            outlineOption.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }
        if (alignOption.getId() != selected.getId()) {


            alignOption.setBackgroundColor(Color.TRANSPARENT);

        } else {
            alignOption.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }
        if (closeOption.getId() != selected.getId()) {


            closeOption.setBackgroundColor(Color.TRANSPARENT);

        } else {
            closeOption.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }
    }

    @Override
    public void onResume() {
        // Back from a share, the arrows and share button hidden for the capture come back. The
        // flag is reset before super.onResume so a later share can launch ShareActivity again.
        if (shareLaunched) {
            setControlsVisibility(View.VISIBLE);
        }
        shareLaunched = false;
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * Runs the share hand-off. onPreExecute starts a spinner on the main thread, doInBackground
     * waits, and onPostExecute opens ShareActivity once and stores a snapshot of rootLayout in
     * AppState.capturedBitmap.
     */
    public class ShareTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return pauseBeforeShare(params);
        }

        protected Boolean pauseBeforeShare(Void... params) {
            try {
                // Two 500 ms sleeps on the worker thread, about one second in all, before
                // returning true.
                Thread.sleep(500L);
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Set on the main thread before any background work, so a second share click sees it
            // at once.
            shareInProgress = true;
            progressIndicator.setVisibility(View.VISIBLE);
            Animation progressAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_picture);
            // The rotation repeats at most 20 times. It is cleared when the share finishes or is
            // cancelled.
            progressAnimation.setRepeatCount(20);
            progressIndicator.startAnimation(progressAnimation);

            super.onPreExecute();

        }

        @Override
        protected void onCancelled() {
            progressIndicator.setVisibility(View.GONE);
            progressIndicator.clearAnimation();
            shareInProgress = false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishShare(result);
        }

        protected void finishShare(Boolean result) {
            // startActivity only queues the launch. The capture below runs in this same
            // main-thread callback, so capturedBitmap is set before ShareActivity starts running.
            if (!shareLaunched) {
                startActivity(new Intent(MainActivity.this, ShareActivity.class));
                shareLaunched = true;
            }
            progressIndicator.setVisibility(View.GONE);
            progressIndicator.clearAnimation();
            // The share click made the arrows visible; here they are hidden before the snapshot.
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);

            shareInProgress = false;
            AppState.capturedBitmap = captureViewBitmap(rootLayout);

        }
    }

    /**
     * Listener used to receive click events from the share button, the navigation
     * arrows and the text toolbar buttons
     */
    View.OnClickListener toolbarClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            switch (v.getId()) {



                // Edit option: sets TextEditor.editRequested, which the keyboard listener
                // completes once the keyboard reaches its largest height, closes any panel and
                // hides the controls.
                case R.id.textOption1:
                    TextEditor.editRequested = true;
                    highlightSelectedOption(editOption);
                    setTextPanelVisible(false);
                    changeListener.onContextReady(MainActivity.this);
                    setControlsVisibility(View.INVISIBLE);
                    break;
                case R.id.textOption2:
                    // The shared slider's icon switches to the size icon, because in this mode the
                    // slider sets the text size.
                    ImageView iconOpacityView = (ImageView) findViewById(R.id.iconOpacityView);
                    iconOpacityView.setImageResource(MainActivity.this.getResources().getIdentifier("icon_text_outline_size",
                            "drawable", MainActivity.this.getPackageName()));

                    // The font list is padded by the toolbar's height so its last rows can scroll
                    // out from under it.
                    fontListView.setPadding(0, 0, 0, manipulateLayout.getHeight());
                    isoutline = false;
                    // setMax calls the bar's listener with the old progress, which overwrites
                    // the value, so it is read first.
                    int textSize = AppState.textSize;
                    opacitySeekBar.setMax(AppState.maxTextSize);
                    opacitySeekBar.setProgress(textSize);
                    highlightSelectedOption(fontOption);
                    setTextPanelVisible(true);

                    hideKeyboard();
                    fontListView.setVisibility(View.VISIBLE);
                    alignListView.setVisibility(View.GONE);
                    gridContainer.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.VISIBLE);
                    fontAdapter.notifyDataSetChanged();
                    fontAdapter.notifyDataSetInvalidated();
                    setControlsVisibility(View.INVISIBLE);
                    break;
                case R.id.textOption3:
                    // Color option: text-color mode, with a fresh color adapter bound each time
                    // the panel opens.
                    isoutline = false;
                    highlightSelectedOption(colorOption);
                    setTextPanelVisible(true);

                    hideKeyboard();
                    gridContainer.setVisibility(View.VISIBLE);
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.GONE);
                    textLayout.requestLayout();

                    colorAdapter = new ColorGridAdapter(MainActivity.this, new ColorPalette().getColors(), colorSelectedListener);
                    colorGrid.setAdapter(colorAdapter);
                    Log.println(Log.ASSERT, "gridAdapter", "" + colorAdapter);
                    setControlsVisibility(View.INVISIBLE);
                    break;
                case R.id.textOption4:
                    // Outline option: outline mode. It shows the color grid with both sliders, and
                    // the shared slider returns to alpha with the opacity icon.
                    ImageView opacityIcon = (ImageView) findViewById(R.id.iconOpacityView);
                    opacityIcon.setImageResource(MainActivity.this.getResources().getIdentifier("icon_opacity",
                            "drawable", MainActivity.this.getPackageName()));


                    isoutline = true;
                    highlightSelectedOption(outlineOption);
                    setTextPanelVisible(true);

                    hideKeyboard();
                    outlineSlider.setVisibility(View.VISIBLE);
                    gridContainer.setVisibility(View.VISIBLE);
                    opacitySlider.setVisibility(View.VISIBLE);
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.GONE);
                    outlineSeekBar.setVisibility(View.VISIBLE);
                    opacitySeekBar.setVisibility(View.VISIBLE);

                    colorAdapter = new ColorGridAdapter(MainActivity.this, new ColorPalette().getColors(), colorSelectedListener);
                    colorGrid.setAdapter(colorAdapter);
                    // Returns the shared bar to alpha mode, 0..255. The value is read before
                    // setMax, which calls the listener with the old progress.
                    int opacity = outlineOpacity;
                    opacitySeekBar.setMax(255);
                    opacitySeekBar.setProgress(opacity);
                    setControlsVisibility(View.INVISIBLE);
                    break;

                case R.id.textOption5:
                    // Align option: shows only the alignment list and refreshes it.
                    highlightSelectedOption(alignOption);
                    setTextPanelVisible(true);

                    hideKeyboard();
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.VISIBLE);
                    gridContainer.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.GONE);
                    alignAdapter.notifyDataSetChanged();
                    alignAdapter.notifyDataSetInvalidated();
                    setControlsVisibility(View.INVISIBLE);
                    break;
                case R.id.textOption6:
                    // Close option: closes the panel and the keyboard, hides the toolbar and
                    // highlights the edit option.
                    setTextPanelVisible(false);

                    hideKeyboard();
                    highlightSelectedOption(editOption);
                    manipulateLayout.setVisibility(View.INVISIBLE);
                    manipulateLayout.setPadding(0, 0, 0, 0);

                    // Controls come back if the keyboard has just shrunk or was already hidden.
                    if (previousKeyboardHeight > keyboardHeight || keyboardHeight <= savedKeyboardHeight) {
                        setControlsVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.left:
                    // The arrows only move between cards while the toolbar is hidden. Each tap
                    // steps AppState.currentCard by one and scrolls the pager there.
                    if (manipulateLayout.getVisibility() != View.VISIBLE) {
                        navigationPager =
                                (RecyclerViewPager) findViewById(R.id.list);

                        currentPosition = AppState.currentCard - 1;
                        AppState.currentCard = currentPosition;

                        navigationPager.scrollToPosition(currentPosition);


                    }

                    break;
                case R.id.share:

                    // With an ad ready, the share preparation waits until the ad closes and a new
                    // ad is requested. Without one it runs at once. Both paths do the same steps.
                    if(interstitialAd.isLoaded()){
                        interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed()
                            {
                                super.onAdClosed();
                                loadInterstitialAd();
                                setTextPanelVisible(false);
                                hideKeyboard();
                                deselectAllStickers();
                                highlightSelectedOption(editOption);
                                manipulateLayout.setVisibility(View.INVISIBLE);
                                manipulateLayout.setPadding(0, 0, 0, 0);
                                manipulateLayout.requestLayout();
                                leftButton.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.GONE);
                                addTextButton.setVisibility(View.GONE);
                                // TextEditor.editText must exist here; its caret is hidden before
                                // the capture.
                                TextEditor.editText.setCursorVisible(false);
                                contentLayout.requestLayout();

                                if (!shareInProgress)            // start the share task only if one is not already running
                                {
                                    new ShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                }

                            }
                        });

                        interstitialAd.show();

                    }else {

                        setTextPanelVisible(false);
                        hideKeyboard();
                        deselectAllStickers();
                        highlightSelectedOption(editOption);
                        manipulateLayout.setVisibility(View.INVISIBLE);
                        manipulateLayout.setPadding(0, 0, 0, 0);
                        manipulateLayout.requestLayout();
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.GONE);
                        addTextButton.setVisibility(View.GONE);
                        TextEditor.editText.setCursorVisible(false);
                        contentLayout.requestLayout();

                        if (!shareInProgress)            // start the share task only if one is not already running
                        {
                            new ShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                        }
                        }

                    break;
                case R.id.right:
                    // Mirrors the left arrow, stepping the card index up by one.
                    if(manipulateLayout.getVisibility() != View.VISIBLE) {
                        navigationPager = (RecyclerViewPager) findViewById(R.id.list);
                        currentPosition = AppState.currentCard + 1;
                        AppState.currentCard = currentPosition;
                        navigationPager.scrollToPosition(currentPosition);


                    }
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * The picked color's alpha is replaced by the current opacity before it is stored. Example:
     * textOpacity 200 with 0xFFFF0000 gives 0xC8FF0000. It returns true on success; on any
     * exception, such as a null listener, it logs and returns false.
     */
    ColorGridAdapter.OnColorSelectedListener colorSelectedListener = new ColorGridAdapter.OnColorSelectedListener() {
        @Override
        public boolean onColorSelected(int color) {
            try {
                if (isoutline) {
                    AppState.outlineColor = color;
                    AppState.outlineColor = Color.argb(outlineOpacity, Color.red(AppState.outlineColor), Color.green(AppState.outlineColor), Color.blue(AppState.outlineColor));
                    changeListener.onTextStyleChanged();
                } else {
                    AppState.textColor = color;
                    AppState.textColor = Color.argb(textOpacity, Color.red(AppState.textColor),
                            Color.green(AppState.textColor), Color.blue(AppState.textColor));
                    changeListener.onTextStyleChanged();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.println(Log.ASSERT, "error", "" + e);
            }
            return false;
        }
    };

    /**
     * Static, so one listener at a time: a later call replaces the earlier one, and it stays held
     * across activity instances.
     */
    public static void setChangeListener(ChangeListener listener) {

        changeListener = listener;
    }
}
