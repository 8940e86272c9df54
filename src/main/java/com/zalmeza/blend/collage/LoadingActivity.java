package com.zalmeza.blend.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Splash screen that shows timed progress, then starts MainActivity and finishes itself.
 */
public class LoadingActivity extends Activity {

    private TextView loadingText;
    private LoadingTask loadingTask;
    private AdHelper adHelper;

    /**
     * A cancelled task skips onPostExecute, so leaving here does not start MainActivity
     * afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
            if(loadingTask!=null)
                    loadingTask.cancel(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        adHelper = new AdHelper(this);
        loadingText = findViewById(R.id.load);
        loadingTask = new LoadingTask();
        loadingTask.execute();
    }

    /**
     * A screen rebuilt after rotation starts its own task, so this one must not start MainActivity.
     */
    @Override
    protected void onDestroy() {
        if (loadingTask != null)
            loadingTask.cancel(true);
        super.onDestroy();
    }


    private class LoadingTask extends AsyncTask<Void, Integer, Void> {


        private ProgressBar progressBar;
        private Animation fadeAnimation;

        /**
         * Five timed waits of 850 ms, about 4.25 s in total, publishing 25, 50, 75, 100 and 125.
         * Nothing notifies this object, so only the timeout or the interrupt from cancel(true)
         * ends a wait.
         */
        protected Void simulateLoading(Void... params) {

            try {
                synchronized (this) {
                    for (int i = 0; i <= 4; i++) {
                        this.wait(850);
                        this.publishProgress((i + 1) * 25);
                    }

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }


        protected void finishLoading(Void result) {
            super.onPostExecute(result);
            Intent intent = new Intent(LoadingActivity.this,
                    MainActivity.class);
            LoadingActivity.this.startActivity(intent);
            adHelper.showAd();
            LoadingActivity.this.finish();
        }

        protected void showProgress(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return simulateLoading(params);
        }


        @Override
        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fadeAnimation = AnimationUtils.loadAnimation(
                    LoadingActivity.this.getBaseContext(), R.anim.fade_in);
            // Looked up here on the UI thread, before any progress update uses it.
            progressBar = LoadingActivity.this
                    .findViewById(R.id.testSummaryProgressBar);
            loadingText.startAnimation(fadeAnimation);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }
    }


}
