/*
 * Runs the single-photo editing screen. It decodes a picked image off the UI thread, applies a
 * chosen GPUImage filter, sends the image out for cropping, and masks it into a circle, square,
 * rounded or gallery shape before handing the edited bitmap to the collage as a sticker. Bitmaps
 * flow one way: loadedBitmap is the scaled, unfiltered decode; a filter renders it into
 * baseBitmap; each shape step derives resultBitmap from baseBitmap, and resultBitmap is what the
 * view shows and Done delivers. shapeMode, shapeIndex, selectedColor and intensity remember the
 * current shape so a later filter pick or checkbox toggle can rebuild resultBitmap. The one bottom
 * gallery swaps its adapter and click listener between filter, shape and border-color lists.
 */
package com.zalmeza.blend.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmeza.blend.collage.filter.Filter1977;
import com.zalmeza.blend.collage.filter.FilterAmaro;
import com.zalmeza.blend.collage.filter.FilterBrannan;
import com.zalmeza.blend.collage.filter.FilterEarlybird;
import com.zalmeza.blend.collage.filter.FilterHefe;
import com.zalmeza.blend.collage.filter.FilterHudson;
import com.zalmeza.blend.collage.filter.FilterInkwell;
import com.zalmeza.blend.collage.filter.FilterLomo;
import com.zalmeza.blend.collage.filter.FilterLordKelvin;
import com.zalmeza.blend.collage.filter.FilterNashville;
import com.zalmeza.blend.collage.filter.FilterRise;
import com.zalmeza.blend.collage.filter.FilterSierra;
import com.zalmeza.blend.collage.filter.FilterSutro;
import com.zalmeza.blend.collage.filter.FilterToaster;
import com.zalmeza.blend.collage.filter.FilterValencia;
import com.zalmeza.blend.collage.filter.FilterWalden;
import com.zalmeza.blend.collage.filter.FilterXProII;
import com.zalmeza.blend.collage.bitmap.BitmapLoader;
import com.zalmeza.blend.collage.bitmap.BitmapScaler;
import com.zalmeza.blend.collage.bitmap.BitmapScaler.ScaleMode;
import com.zalmeza.blend.collage.utils.CollageConfig;
import com.zalmeza.blend.collage.utils.ShapeMasker;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The activity itself is the listener for the toolbar buttons, the filter and shape gallery, the
 * border checkbox and the corner seek bar, so all those events share the fields below.
 */
public class ImageEdit extends Activity implements OnClickListener, OnItemClickListener, OnCheckedChangeListener,
		OnSeekBarChangeListener {
	/**
	 * Scaled, unfiltered decode of the current image. Filters are always applied to this bitmap,
	 * never to an already-filtered one, so picking a second filter replaces the first instead of
	 * stacking on it.
	 */
	private Bitmap loadedBitmap;
	/**
	 * Current filtered image, or an unfiltered copy right after a load. Every circle, square,
	 * rounded and shape mask is built from it.
	 */
	private Bitmap baseBitmap;
	/**
	 * Bitmap on screen and the one Done passes to the collage. It is overwritten by each shape,
	 * filter, color or seek-bar change.
	 */
	private Bitmap resultBitmap;
	private ImageView imageView;
	private GPUImage gpuImage;
	private FilterFactory filterFactory;
	private String imageUri;
	private CheckBox borderCheckBox;
	private Gallery gallery;
	private SeekBar seekBar;
	/**
	 * Corner value passed to the rounded mask, kept so a later filter pick reuses the same
	 * rounding. onProgressChanged sets it to twice the seek-bar progress.
	 */
	private float intensity;
	// 8 = filter gallery, 9 = shape gallery
	private int menuMode;

	private int screenWidth;
	private int screenHeight;
	// 1 = rounded corners, 2 = circle, 3 = shape mask, 4 = square
	private int shapeMode;

	/**
	 * Index into CollageConfig.shapeResources of the last shape picked. It is kept so that
	 * choosing a filter afterwards can re-mask the new baseBitmap with the same shape.
	 */
	private int shapeIndex;
	/**
	 * Border color for circle and square masks. White until a swatch is tapped, and it stays
	 * stored while the border box is unchecked so rechecking restores it.
	 */
	private int selectedColor = Color.WHITE;
	private AdView adView;
	private AdHelper adHelper;

	/**
	 * Fills DisplayMetrics for the default display and stores its pixel size. The decode task uses
	 * screenWidth for both bounds.
	 */
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		try {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Loads an image URI into the three bitmap fields on a worker thread, then shows it on the UI
	 * thread. It is started once from onCreate and again after each successful crop.
	 */
	private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		private String imagePath;
		private Context context;

		LoadImageTask(Context context, String imagePath) {
			this.context = context;
			this.imagePath = imagePath;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs on the worker thread. The bitmaps are handed over through the outer fields, not
			// through the task's result.
			return decodeImage();
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// Runs on the UI thread after doInBackground; the result argument is the null from
			// decodeImage, so the view is fed from baseBitmap instead.
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap decodeImage(Void... params) {
			Uri uri = Uri.parse(imagePath);
			Log.i("imgUri", "" + imagePath);
			// Both width and height bounds are screenWidth, so the image is sampled and then
			// fitted into a square box whose side is the screen width.
			loadedBitmap = BitmapLoader.decodeSampledBitmap(context, uri, screenWidth, screenWidth);
			loadedBitmap = BitmapScaler.scaleBitmap(loadedBitmap, screenWidth, screenWidth, ScaleMode.FIT);
			// A failed decode leaves baseBitmap and resultBitmap as they were. After a crop that
			// keeps the previous image; on the first load they stay null.
			if (loadedBitmap != null) {
				// Two separate mutable copies, so recycling or replacing one on Done never touches
				// loadedBitmap, which later filter picks still read.
				baseBitmap = loadedBitmap.copy(loadedBitmap.getConfig(), true);
				resultBitmap = loadedBitmap.copy(loadedBitmap.getConfig(), true);
			}
			return null;
		}

		protected void showResult(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Shows the unfiltered copy, so any filter or shape chosen before a reload is no
			// longer visible even though shapeMode still holds its old value.
			imageView.setImageBitmap(baseBitmap);
		}

	}

	/**
	 * Rebuilds the circle or square with selectedColor when the box is checked and with a
	 * transparent border when it is not. The state is read back from borderCheckBox rather than
	 * from isChecked. Other shape modes leave the image unchanged.
	 */
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (borderCheckBox.isChecked()) {

			if (shapeMode == 2) {
				resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, selectedColor);
				imageView.setImageBitmap(resultBitmap);

			} else if (shapeMode == 4) {
				resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, selectedColor);
				imageView.setImageBitmap(resultBitmap);

			}
		} else {
			if (shapeMode == 2) {
				resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, Color.TRANSPARENT);

				imageView.setImageBitmap(resultBitmap);
			} else if (shapeMode == 4) {

				resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, Color.TRANSPARENT);
				imageView.setImageBitmap(resultBitmap);
			}

		}
	}

	/**
	 * Handles toolbar buttons. Each shape or filter button first resets every icon through
	 * setToolbarIcons, then marks its own as active and shows only the controls it uses: gallery,
	 * border checkbox or seek bar.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		// Switches the gallery to shape thumbnails and routes its clicks back to onItemClick with
		// menuMode 9.
		case R.id.ShapeBtn:
			setToolbarIcons();
			menuMode = 9;
			borderCheckBox.setVisibility(View.GONE);
			findViewById(R.id.borderText).setVisibility(View.GONE);

			findViewById(R.id.ShapeBtn).setBackgroundResource(R.mipmap.btn_img_edit_shapes_hover);
			seekBar.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			gallery.setAdapter(new FilterAdapter(this, 9));
			gallery.setOnItemClickListener(this);

			break;

		case R.id.cancelBtn:
			finish();
			break;
		case R.id.doneBtn:
			// The sticker gets resultBitmap before the local bitmaps are recycled. resultBitmap
			// itself is not recycled because the collage now holds it, and the view shows it
			// until the screen is gone.
			FreeCollageActivity.getInstance().addBitmapSticker(resultBitmap);
			imageView.setImageBitmap(resultBitmap);
			adHelper.showAd();
			finish();
			// finish() only schedules the activity's teardown, so these recycles still run in this
			// same call, after the sticker already holds resultBitmap.
			if (loadedBitmap != null)
				loadedBitmap.recycle();
			if (baseBitmap != null)
				baseBitmap.recycle();

			break;
		case R.id.filterBtn:
			setToolbarIcons();
			// menuMode 8 makes onItemClick treat the gallery position as an index into
			// filterFactory.filterTypes.
			menuMode = 8;
			gallery.setVisibility(View.VISIBLE);
			findViewById(R.id.filterBtn).setBackgroundResource(R.mipmap.btn_img_edit_filter_hover);
			seekBar.setVisibility(View.GONE);
			borderCheckBox.setVisibility(View.GONE);
			findViewById(R.id.borderText).setVisibility(View.GONE);

			gallery.setAdapter(new FilterAdapter(this, 8));
			gallery.setOnItemClickListener(this);

			break;
		case R.id.cropBtn:
			setToolbarIcons();
			seekBar.setVisibility(View.GONE);
			gallery.setVisibility(View.GONE);
			// Request code 3 is the one onActivityResult matches. The crop always starts from the
			// URI in the launching intent, so a second crop works from the original picture, not
			// from the previous crop.
			Intent intent = new Intent(ImageEdit.this, ImageCropActivity.class);
			imageUri = this.getIntent().getExtras().getString("imageUri");
			intent.putExtra("imageCropPath", imageUri);
			startActivityForResult(intent, 3);

			break;
		case R.id.circleBtn:
			setToolbarIcons();

			gallery.setVisibility(View.VISIBLE);
			borderCheckBox.setVisibility(View.VISIBLE);
			// setChecked fires onCheckedChanged only if the box was unchecked, and at that moment
			// shapeMode still holds the previous mode because it is assigned below. The circle
			// built two steps later sets the result either way.
			borderCheckBox.setChecked(true);
			findViewById(R.id.borderText).setVisibility(View.VISIBLE);

			findViewById(R.id.circleBtn).setBackgroundResource(R.mipmap.btn_img_edit_circle_hover);

			shapeMode = 2;

			seekBar.setVisibility(View.GONE);
			resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, selectedColor);
			imageView.setImageBitmap(resultBitmap);

			// This replaces the gallery's listener with the color one, so taps go to the color
			// handler rather than onItemClick until the filter or shape button installs this
			// activity again.
			setupColorGallery();
			break;
		case R.id.squareBtn:
			setToolbarIcons();

			findViewById(R.id.squareBtn).setBackgroundResource(R.mipmap.btn_img_edit_square_hover);
			gallery.setVisibility(View.VISIBLE);
			borderCheckBox.setVisibility(View.VISIBLE);
			findViewById(R.id.borderText).setVisibility(View.VISIBLE);

			shapeMode = 4;

			setupColorGallery();
			seekBar.setVisibility(View.GONE);
			// Unlike the circle button, the square keeps whatever border state the checkbox
			// already has.
			if (borderCheckBox.isChecked()) {
				resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, selectedColor);
				imageView.setImageBitmap(resultBitmap);
			} else {
				resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, Color.TRANSPARENT);
				imageView.setImageBitmap(resultBitmap);
			}

			break;
		// Only selects the mode and shows the seek bar; the rounded image is produced by
		// onProgressChanged once the bar moves.
		case R.id.roundBtn:
			setToolbarIcons();
			findViewById(R.id.roundBtn).setBackgroundResource(R.mipmap.btn_img_edit_round_hover);
			shapeMode = 1;

			borderCheckBox.setVisibility(View.GONE);

			findViewById(R.id.borderText).setVisibility(View.GONE);

			gallery.setVisibility(View.GONE);
			seekBar.setVisibility(View.VISIBLE);

			break;
		}

	}

	/**
	 * Puts every toolbar button back to its normal icon so only the one set afterward appears
	 * active.
	 */
	private void setToolbarIcons() {

		findViewById(R.id.roundBtn).setBackgroundResource(R.mipmap.btn_img_edit_round);
		findViewById(R.id.circleBtn).setBackgroundResource(R.mipmap.btn_img_edit_circle);
		findViewById(R.id.squareBtn).setBackgroundResource(R.mipmap.btn_img_edit_square);
		findViewById(R.id.ShapeBtn).setBackgroundResource(R.mipmap.btn_img_edit_shapes);
		findViewById(R.id.filterBtn).setBackgroundResource(R.mipmap.btn_img_edit_filter);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled crop leaves the current image and its edits untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 3:
				// The crop screen returns its output under "imageUri2". Reloading it replaces all
				// three bitmaps, which drops any filter or shape applied earlier.
				final String croppedPath = data.getStringExtra("imageUri2");

				if (croppedPath != null) {
					new LoadImageTask(this, croppedPath).execute();
				}
				break;

			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_edit_activity);

		initScreenSize();

		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		adHelper = new AdHelper(ImageEdit.this);

		// Also read by the crop button, which takes the same "imageUri" extra from the intent's
		// bundle.
		imageUri = this.getIntent().getStringExtra("imageUri");
		imageView = findViewById(R.id.image);
		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.doneBtn).setOnClickListener(this);
		findViewById(R.id.circleBtn).setOnClickListener(this);
		findViewById(R.id.filterBtn).setOnClickListener(this);
		findViewById(R.id.squareBtn).setOnClickListener(this);
		findViewById(R.id.cropBtn).setOnClickListener(this);
		findViewById(R.id.roundBtn).setOnClickListener(this);
		findViewById(R.id.ShapeBtn).setOnClickListener(this);
		gallery = findViewById(R.id.commonGallery);
		borderCheckBox = findViewById(R.id.checkborder);
		borderCheckBox.setOnCheckedChangeListener(this);
		seekBar = findViewById(R.id.mainSeekBar);
		seekBar.setOnSeekBarChangeListener(this);

		if (imageUri != null) {
			// Started before gpuImage and filterFactory exist. They are created later in this same
			// method on the UI thread, so they are set before any gallery click can reach
			// onItemClick.
			new LoadImageTask(this, imageUri).execute();
		}

		this.gpuImage = new GPUImage(this);
		this.filterFactory = new FilterFactory();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();

	}

	/**
	 * Receives clicks from the shared gallery while this activity is its listener. menuMode says
	 * whether the list shows shapes (9) or filters (8); any other value does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (this.menuMode) {

		case 9:
			// A shape pick always applies, border or not. The image is first cut to a 500 by 500
			// thumbnail of baseBitmap, then masked with the drawable at
			// CollageConfig.shapeResources[position].
			shapeMode = 3;
			shapeIndex = position;

			resultBitmap = ShapeMasker.maskWithShape(
					ThumbnailUtils.extractThumbnail(baseBitmap, 500, 500),
					BitmapFactory.decodeResource(this.getResources(),
							CollageConfig.shapeResources[position]));
			imageView.setImageBitmap(resultBitmap);

			break;
		case 8:
			// The gallery position indexes filterTypes directly. For example, position 0 is I_1977
			// and position 17 is CONTRAST, so the list order must match the filter gallery's
			// items.
			FilterType filterType = this.filterFactory.filterTypes.get(position);

			this.gpuImage.setFilter(this.filterFactory.createFilter(filterType));
			// The filter runs on loadedBitmap and replaces baseBitmap. The current shape is then
			// reapplied below so the filtered image keeps its circle, square, rounded or shape
			// mask.
			baseBitmap = this.gpuImage.getBitmapWithFilterApplied(this.loadedBitmap);
			if (borderCheckBox.isChecked()) {

				// Rounded corners ignore the border checkbox; both branches build them the same
				// way from intensity.
				if (shapeMode == 1) {

					resultBitmap = ShapeMasker.getRoundedBitmap(baseBitmap, intensity);
					imageView.setImageBitmap(resultBitmap);

				} else if (shapeMode == 2) {
					resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, selectedColor);
					imageView.setImageBitmap(resultBitmap);

				} else if (shapeMode == 3) {
					resultBitmap = ShapeMasker.maskWithShape(

					ThumbnailUtils.extractThumbnail(baseBitmap, 500, 500),
							BitmapFactory.decodeResource(ImageEdit.this
									.getResources(), CollageConfig.shapeResources[shapeIndex]));

					imageView.setImageBitmap(resultBitmap);
				} else if (shapeMode == 4) {
					resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, selectedColor);
					imageView.setImageBitmap(resultBitmap);

				} else {
					// shapeMode 0 (no shape yet): resultBitmap is a copy of the filtered base,
					// because Done recycles baseBitmap.
					resultBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
					imageView.setImageBitmap(resultBitmap);
				}
			} else {
				if (shapeMode == 1) {

					resultBitmap = ShapeMasker.getRoundedBitmap(baseBitmap, intensity);
					imageView.setImageBitmap(resultBitmap);

				} else if (shapeMode == 2) {
					resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, Color.TRANSPARENT);
					imageView.setImageBitmap(resultBitmap);

				} else if (shapeMode == 3) {
					// Without a border the shape mask takes the full baseBitmap, whereas the
					// checked branch above first cuts it to a 500 by 500 thumbnail.
					resultBitmap = ShapeMasker.maskWithShape(baseBitmap,
							BitmapFactory.decodeResource(ImageEdit.this
									.getResources(), CollageConfig.shapeResources[shapeIndex]));
					imageView.setImageBitmap(resultBitmap);
				} else if (shapeMode == 4) {

					resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, Color.TRANSPARENT);
					imageView.setImageBitmap(resultBitmap);
				} else {
					resultBitmap = baseBitmap.copy(baseBitmap.getConfig(), true);
					imageView.setImageBitmap(resultBitmap);
				}
			}
			// Frees the image GPUImage holds after rendering; the filtered output already lives in
			// baseBitmap.
			this.gpuImage.deleteImage();
			break;
		}
	}

	/**
	 * Every constant has a case in createFilter. Only those added in the FilterFactory constructor
	 * can be reached from the gallery.
	 */
	private enum FilterType {
		CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB, WHITE_BALANCE, VIGNETTE, TONE_CURVE,

		BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA, BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL, LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
	}

	public class FilterFactory {

		/**
		 * Ordered list of the filters the gallery offers; onItemClick maps gallery positions to it
		 * one to one. A position of 23 or more would make LinkedList.get throw.
		 */
		final List<FilterType> filterTypes = new LinkedList<FilterType>();

		/**
		 * Builds a two-input blend filter by reflection, which needs a public no-argument
		 * constructor. The second input is always the launcher icon. Any failure is printed and
		 * null is returned instead of a filter.
		 */
		private GPUImageFilter createBlendFilter(Class<? extends GPUImageTwoInputFilter> filterClass) {
			GPUImageTwoInputFilter filter = null;
			try {
				filter = filterClass.newInstance();
				filter.setBitmap(BitmapFactory.decodeResource(getResources(),
						R.mipmap.ic_launcher));
			} catch (Exception e) {
				e.printStackTrace();
				filter = null;
			}
			return filter;
		}

		/**
		 * Builds a fresh filter object for each pick, with fixed parameters per type. The default
		 * case is reached only by a constant added to FilterType without a case here.
		 */
		private GPUImageFilter createFilter(FilterType filterType) {
			GPUImageFilter filter;
			switch (filterType) {
			case CONTRAST:
				filter = new GPUImageContrastFilter(2.0f);
				break;
			case GAMMA:
				filter = new GPUImageGammaFilter(2.0f);
				break;
			case INVERT:
				filter = new GPUImageColorInvertFilter();
				break;
			case PIXELATION:
				filter = new GPUImagePixelationFilter();
				break;
			case HUE:
				filter = new GPUImageHueFilter(90.0f);
				break;
			case BRIGHTNESS:
				filter = new GPUImageBrightnessFilter(1.5f);
				break;
			case GRAYSCALE:
				filter = new GPUImageGrayscaleFilter();
				break;
			case SEPIA:
				filter = new GPUImageSepiaFilter();
				break;
			case SHARPEN:
				filter = new GPUImageSharpenFilter();
				((GPUImageSharpenFilter) filter).setSharpness(2.0f);
				break;
			case SOBEL_EDGE_DETECTION:
				filter = new GPUImageSobelEdgeDetection();
				break;
			case SATURATION:
				filter = new GPUImageSaturationFilter(1.0f);
				break;
			case EXPOSURE:
				filter = new GPUImageExposureFilter(0.0f);
				break;
			case HIGHLIGHT_SHADOW:
				filter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
				break;
			case RGB:
				filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
				break;
			case VIGNETTE:
				PointF centerPoint = new PointF();
				centerPoint.x = 0.5f;
				centerPoint.y = 0.5f;
				// The center (0.5, 0.5) is the middle of the image in normalized coordinates; the
				// color array is black, and 0.3 and 0.75 are passed as the vignette's start and
				// end.
				filter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
				break;
			case TONE_CURVE:
				// The curve comes from a raw resource stream read into the filter; the stream is
				// opened here on each TONE_CURVE pick.
				filter = new GPUImageToneCurveFilter();
				((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(getResources().openRawResource(R.raw.tone_cuver_sample));
				break;
			case BLEND_COLOR_BURN:
				filter = createBlendFilter(GPUImageColorBurnBlendFilter.class);
				break;
			case BLEND_COLOR_DODGE:
				filter = createBlendFilter(GPUImageColorDodgeBlendFilter.class);
				break;
			case BLEND_DARKEN:
				filter = createBlendFilter(GPUImageDarkenBlendFilter.class);
				break;
			case BLEND_DIFFERENCE:
				filter = createBlendFilter(GPUImageDifferenceBlendFilter.class);
				break;
			case BLEND_DISSOLVE:
				filter = createBlendFilter(GPUImageDissolveBlendFilter.class);
				break;
			case BLEND_EXCLUSION:
				filter = createBlendFilter(GPUImageExclusionBlendFilter.class);
				break;
			case BLEND_SOURCE_OVER:
				filter = createBlendFilter(GPUImageSourceOverBlendFilter.class);
				break;
			case BLEND_HARD_LIGHT:
				filter = createBlendFilter(GPUImageHardLightBlendFilter.class);
				break;
			case BLEND_LIGHTEN:
				filter = createBlendFilter(GPUImageLightenBlendFilter.class);
				break;
			case BLEND_ADD:
				filter = createBlendFilter(GPUImageAddBlendFilter.class);
				break;
			case BLEND_DIVIDE:
				filter = createBlendFilter(GPUImageDivideBlendFilter.class);
				break;
			case BLEND_MULTIPLY:
				filter = createBlendFilter(GPUImageMultiplyBlendFilter.class);
				break;
			case BLEND_OVERLAY:
				filter = createBlendFilter(GPUImageOverlayBlendFilter.class);
				break;
			case BLEND_SCREEN:
				filter = createBlendFilter(GPUImageScreenBlendFilter.class);
				break;
			case BLEND_ALPHA:
				filter = createBlendFilter(GPUImageAlphaBlendFilter.class);
				break;
			case BLEND_COLOR:
				filter = createBlendFilter(GPUImageColorBlendFilter.class);
				break;
			case BLEND_HUE:
				filter = createBlendFilter(GPUImageHueBlendFilter.class);
				break;
			case BLEND_SATURATION:
				filter = createBlendFilter(GPUImageSaturationBlendFilter.class);
				break;
			case BLEND_LUMINOSITY:
				filter = createBlendFilter(GPUImageLuminosityBlendFilter.class);
				break;
			case BLEND_LINEAR_BURN:
				filter = createBlendFilter(GPUImageLinearBurnBlendFilter.class);
				break;
			case BLEND_SOFT_LIGHT:
				filter = createBlendFilter(GPUImageSoftLightBlendFilter.class);
				break;
			case BLEND_SUBTRACT:
				filter = createBlendFilter(GPUImageSubtractBlendFilter.class);
				break;
			case BLEND_CHROMA_KEY:
				filter = createBlendFilter(GPUImageChromaKeyBlendFilter.class);
				break;
			case BLEND_NORMAL:
				filter = createBlendFilter(GPUImageNormalBlendFilter.class);
				break;
			case LOOKUP_AMATORKA:
				filter = new GPUImageLookupFilter();
				((GPUImageLookupFilter) filter).setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
				break;
			case THREE_X_THREE_CONVOLUTION:
				// The kernel is read row by row: -1 0 1, -2 0 2, -1 0 1, the horizontal Sobel
				// gradient.
				filter = new GPUImage3x3ConvolutionFilter();
				((GPUImage3x3ConvolutionFilter) filter).setConvolutionKernel(new float[] { -1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f });
				break;
			case EMBOSS:
				filter = new GPUImageEmbossFilter();
				break;
			case POSTERIZE:
				filter = new GPUImagePosterizeFilter();
				break;
			case FILTER_GROUP:
				// The three filters run in list order: contrast first, then directional Sobel
				// edges, then grayscale.
				List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
				filters.add(new GPUImageContrastFilter());
				filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
				filters.add(new GPUImageGrayscaleFilter());
				filter = new GPUImageFilterGroup(filters);
				break;
			case MONOCHROME:
				filter = new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });
				break;
			case OPACITY:
				filter = new GPUImageOpacityFilter(1.0f);
				break;
			case WHITE_BALANCE:
				filter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
				break;
			case I_1977:
				filter = new Filter1977(getApplicationContext());
				break;
			case I_AMARO:
				filter = new FilterAmaro(getApplicationContext());
				break;
			case I_BRANNAN:
				filter = new FilterBrannan(getApplicationContext());
				break;
			case I_EARLYBIRD:
				filter = new FilterEarlybird(getApplicationContext());
				break;
			case I_HEFE:
				filter = new FilterHefe(getApplicationContext());
				break;
			case I_HUDSON:
				filter = new FilterHudson(getApplicationContext());
				break;
			case I_INKWELL:
				filter = new FilterInkwell(getApplicationContext());
				break;
			case I_LOMO:
				filter = new FilterLomo(getApplicationContext());
				break;
			case I_LORDKELVIN:
				filter = new FilterLordKelvin(getApplicationContext());
				break;
			case I_NASHVILLE:
				filter = new FilterNashville(getApplicationContext());
				break;
			case I_RISE:
				filter = new FilterRise(getApplicationContext());
				break;
			case I_SIERRA:
				filter = new FilterSierra(getApplicationContext());
				break;
			case I_SUTRO:
				filter = new FilterSutro(getApplicationContext());
				break;
			case I_TOASTER:
				filter = new FilterToaster(getApplicationContext());
				break;
			case I_VALENCIA:
				filter = new FilterValencia(getApplicationContext());
				break;
			case I_WALDEN:
				filter = new FilterWalden(getApplicationContext());
				break;
			case I_XPROII:
				filter = new FilterXProII(getApplicationContext());
				break;
			default:
				throw new IllegalStateException("No filter of that type!");
			}
			return filter;
		}

		/**
		 * Registers the offered filters in gallery order: the 17 named I_ looks first, then six
		 * GPUImage adjustments, 23 entries in all.
		 */
		FilterFactory() {
			filterTypes.add(FilterType.I_1977);
			filterTypes.add(FilterType.I_AMARO);
			filterTypes.add(FilterType.I_BRANNAN);
			filterTypes.add(FilterType.I_EARLYBIRD);
			filterTypes.add(FilterType.I_HEFE);
			filterTypes.add(FilterType.I_HUDSON);
			filterTypes.add(FilterType.I_INKWELL);
			filterTypes.add(FilterType.I_LOMO);
			filterTypes.add(FilterType.I_LORDKELVIN);
			filterTypes.add(FilterType.I_NASHVILLE);
			filterTypes.add(FilterType.I_RISE);
			filterTypes.add(FilterType.I_SIERRA);
			filterTypes.add(FilterType.I_SUTRO);
			filterTypes.add(FilterType.I_TOASTER);
			filterTypes.add(FilterType.I_VALENCIA);
			filterTypes.add(FilterType.I_WALDEN);
			filterTypes.add(FilterType.I_XPROII);
			filterTypes.add(FilterType.CONTRAST);
			filterTypes.add(FilterType.BRIGHTNESS);
			filterTypes.add(FilterType.SEPIA);
			filterTypes.add(FilterType.VIGNETTE);
			filterTypes.add(FilterType.TONE_CURVE);
			filterTypes.add(FilterType.LOOKUP_AMATORKA);
		}
	}

	/**
	 * Fires for every progress change, user-driven or not, and always rebuilds a rounded image
	 * from baseBitmap. For example, progress 25 sets intensity to 50.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		intensity = progress * 2;

		resultBitmap = ShapeMasker.getRoundedBitmap(baseBitmap, intensity);
		imageView.setImageBitmap(resultBitmap);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Shows the border-color swatches and makes gallery taps pick a color instead of a filter or
	 * shape. Taps do nothing outside circle and square modes.
	 */
	private void setupColorGallery() {

		gallery.setAdapter(new ColorAdapter(this));
		gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// border colors only apply to circle and square shapes
				if (shapeMode == 2
						|| shapeMode == 4) {

					// The position indexes ShapeMasker.borderColors, whose entries are resolved as
					// color resource ids.
					selectedColor = getResources().getColor(ShapeMasker.borderColors[position]);

					// With the box unchecked the new color is only stored; the shape is redrawn
					// with a transparent border and the color shows once the box is checked again.
					if (borderCheckBox.isChecked()) {
						if (shapeMode == 2) {
							resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, selectedColor);
							imageView.setImageBitmap(resultBitmap);
						} else if (shapeMode == 4) {
							resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, selectedColor);
							imageView.setImageBitmap(resultBitmap);
						} else {
							imageView.setImageBitmap(resultBitmap);
						}
					} else {
						if (shapeMode == 2) {
							resultBitmap = ShapeMasker.getCircleBitmap(baseBitmap, Color.TRANSPARENT);
							imageView.setImageBitmap(resultBitmap);
						} else if (shapeMode == 4) {
							resultBitmap = ShapeMasker.getSquareBitmap(baseBitmap, Color.TRANSPARENT);
							imageView.setImageBitmap(resultBitmap);
						} else {
							imageView.setImageBitmap(resultBitmap);
						}
					}
				}

			}
		});

	}

	/**
	 * Resumes the banner ad after the activity resumes; onPause pauses it before the activity
	 * pauses.
	 */
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	public void onPause() {

		if (adView != null)
			adView.pause();
		super.onPause();
	}
}
