/*
 * Screen where the user types a caption and styles it with a font, a typeface style, underline,
 * shadow, size and a text or background colour. Every control edits one preview TextView. The done
 * button turns the surrounding container into a bitmap and hands it to an open collage screen as a
 * sticker. The field text holds the last plain caption, so the underline toggle and the normal
 * button can restore unstyled text. The colour picker and two radio buttons share backgroundMode,
 * which decides whether a colour goes to the text or to its background.
 */
package com.zalmeza.blend.collage.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.FreeCollageActivity;
import com.zalmeza.blend.collage.MasterActivity;
import com.zalmeza.blend.collage.R;

public class TextActivity extends Activity implements View.OnClickListener {

    private AdView adView;
    private int screenWidth;
    private boolean shadowEnabled = false;
    private Typeface typeface;
    private String text;
    private TextView previewView;
    private EditText editText;
    private RelativeLayout textContainer;
    private boolean underlineEnabled = false;
    private boolean backgroundMode = false;
    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, because createBitmap rejects a zero width or height.
     */
    private static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null)
            background.draw(canvas);
        view.draw(canvas);
        return bitmap;
    }
    private final SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is read in tenths of an sp. For example, progress 250 gives a 25 sp text
            // size.
            previewView.setTextSize(progress / 10.0f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Sets all four style buttons back to their plain images so that only the one just tapped
     * shows as highlighted.
     */
    private void resetFontButtons() {
        findViewById(R.id.normalBtn).setBackgroundResource(R.mipmap.btn_normal);
        findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold);
        findViewById(R.id.italicBtn).setBackgroundResource(R.mipmap.btn_italics);
        findViewById(R.id.bolditalicBtn).setBackgroundResource(R.mipmap.btn_bolditalics);
    }

    private void applyColor(int color) {
        // Background mode sends the colour to the preview's background and leaves the text colour
        // as it was.
        if (this.backgroundMode) {
            this.previewView.setBackgroundColor(color);
            return;
        }
        this.previewView.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_cancel:
                finish(); // Finish Activity
                break;
            case R.id.btn_activity_done:

                // When a MasterActivity instance exists, the sticker is added only in its sticker
                // mode, and FreeCollageActivity is not tried. The screen closes in every case.
                if (MasterActivity.getInstance() != null) {
                    if (MasterActivity.getInstance().stickerMode)
                        MasterActivity.getInstance().addSticker(captureView(textContainer));
                } else if (FreeCollageActivity.getInstance() != null
                        && FreeCollageActivity.getInstance().overlayEnabled) {
                    FreeCollageActivity.getInstance().addBitmapSticker(captureView(textContainer));
                }
                finish();
                break;
            case R.id.btn_editText_done:
                // An empty field is ignored. Otherwise the caption is stored in text so later
                // style resets bring back this wording.
                if (editText.getText().length() != 0) {
                    text = editText.getText().toString();
                    previewView.setText(editText.getText().toString());
                }
                break;
            case R.id.normalBtn:
                resetFontButtons();
                findViewById(R.id.normalBtn).setBackgroundResource(R.mipmap.btn_normal_hover);
                findViewById(R.id.underLineBtn).setBackgroundResource(R.mipmap.btn_underline);
                findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow);
                // Normal clears the whole look. It sets the style to plain, drops any underline by
                // putting back the stored plain text, and removes the shadow.
                previewView.setTypeface(typeface, Typeface.NORMAL);
                previewView.setText(text);
                underlineEnabled = false;
                previewView.setShadowLayer(0, 0, 0, 0);
                shadowEnabled = false;
                break;
            case R.id.boldBtn:
                resetFontButtons();
                findViewById(R.id.boldBtn).setBackgroundResource(R.mipmap.btn_bold_hover);
                // typeface stays null until a font is picked from the gallery. Until then only the
                // style is applied.
                previewView.setTypeface(typeface, Typeface.BOLD);
                break;
            case R.id.italicBtn:
                resetFontButtons();
                findViewById(R.id.italicBtn).setBackgroundResource(R.mipmap.btn_italics_hover);
                previewView.setTypeface(typeface, Typeface.ITALIC);
                break;
            case R.id.bolditalicBtn:
                resetFontButtons();
                findViewById(R.id.bolditalicBtn).setBackgroundResource(R.mipmap.btn_bolditalics_hover);
                previewView.setTypeface(typeface, Typeface.BOLD_ITALIC);
                break;
            case R.id.underLineBtn:
                if (!underlineEnabled) {
                    // Wraps the current text in one UnderlineSpan covering every character.
                    // Turning it off puts back the stored plain text.
                    SpannableString string = new SpannableString(previewView.getText());
                    string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
                    previewView.setText(string);
                    underlineEnabled = true;
                    findViewById(R.id.underLineBtn).setBackgroundResource(R.mipmap.btn_underline_hover);
                } else {
                    previewView.setText(text);
                    underlineEnabled = false;
                    findViewById(R.id.underLineBtn).setBackgroundResource(R.mipmap.btn_underline);
                }
                break;
            case R.id.shadowBtn:
                if (!shadowEnabled) {
                    // The shadow has a blur radius of 5 and is offset 4 pixels right and down in
                    // black. A radius of 0 removes it.
                    previewView.setShadowLayer(5f, 4f, 4f, Color.BLACK);
                    shadowEnabled = true;
                    findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow_hover);
                } else {
                    previewView.setShadowLayer(0, 0, 0, 0);
                    shadowEnabled = false;
                    findViewById(R.id.shadowBtn).setBackgroundResource(R.mipmap.btn_shadow);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the keyboard does not resize or move the layout, so the square
            // preview keeps its size.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        setContentView(R.layout.activity_text);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        try {
            screenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);


        RadioButton bgColorRadio = findViewById(R.id.bgColorRadio);

        findViewById(R.id.textColorRadio).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The radio buttons only flip the mode. The colour already applied stays until the
                // next pick.
                TextActivity.this.backgroundMode = false;
            }
        });

        bgColorRadio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextActivity.this.backgroundMode = true;
            }
        });

        RelativeLayout relativeLayout = findViewById(R.id.mlayout);
        textContainer = findViewById(R.id.textlyt);
        editText = findViewById(R.id.editfield);
        LineColorPicker colorPicker = findViewById(R.id.picker);
        previewView = findViewById(R.id.signaturePreview);
        previewView.setTextSize(20f);
        // Starts from the layout's default caption, so the style resets work before anything is
        // typed.
        text = previewView.getText().toString();
        findViewById(R.id.normalBtn).setOnClickListener(this);
        findViewById(R.id.boldBtn).setOnClickListener(this);
        findViewById(R.id.italicBtn).setOnClickListener(this);
        findViewById(R.id.bolditalicBtn).setOnClickListener(this);
        findViewById(R.id.underLineBtn).setOnClickListener(this);
        findViewById(R.id.shadowBtn).setOnClickListener(this);
        findViewById(R.id.btn_editText_done).setOnClickListener(this);
        findViewById(R.id.btn_activity_done).setOnClickListener(this);
        findViewById(R.id.btn_activity_cancel).setOnClickListener(this);

        Gallery fontGallery = findViewById(R.id.fontGrid);
        fontGallery.setAdapter(new FontAdapter(this));
        fontGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the font from the asset path at the tapped position. The new typeface is
                // used by later style buttons.
                typeface = Typeface.createFromAsset(getAssets(), FontAdapter.fontFamilies[position]);
                previewView.setTypeface(typeface);
            }
        });

        // The layout is a square as wide as the screen, for example 1080 by 1080.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        // The preview area is a square as wide as the screen, centred in its parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(layoutParams);

        ((SeekBar) findViewById(R.id.textSizeSeekbar)).setOnSeekBarChangeListener(this.textSizeListener);
        colorPicker.setColors(ColorPalette.colors);
        // The starting colour is picked before the listener is attached, so no callback fires.
        // applyColor is called by hand to match the preview, and backgroundMode is still false
        // here, so it colours the text.
        colorPicker.setSelectedColor(ColorPalette.colors[1]);
        applyColor(colorPicker.getColor());
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int color) {
                applyColor(color);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity is destroyed.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            // The ad is paused before the base pause and resumed only after the base resume.
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
