package sk.branovan.tv.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import sk.branovan.tv.R;

/**
 * Static terms and conditions text, opened from the register screen; Up or Back closes it.
 */
public class TermsAndConditionsActivity extends BranovanBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setUpActionBar();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.terms_and_conditions_title);
    }
}
