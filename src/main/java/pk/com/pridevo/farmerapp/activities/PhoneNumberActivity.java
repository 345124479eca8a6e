/*
 * Collects a phone number for sign-in. It pre-selects a country from the network country ISO, or
 * from the United States strings when that is empty, and lets the user pick another country
 * through CountryCodeActivity. The typed number is parsed with libphonenumber against that
 * country, and the national significant number and country code go to VerificationCodeActivity.
 * mSelectedCountry is the shared state that the hint, parsing and validation all read, so it must
 * be set before setPhoneNumberHint or getPhoneNumber runs. The saved app language picks the
 * layout, and the first instance in a process shows a language dialog that saves the choice and
 * restarts the activity.
 */
package pk.com.pridevo.farmerapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

import pk.com.pridevo.farmerapp.R;
import pk.com.pridevo.farmerapp.countrycode.Country;
import pk.com.pridevo.farmerapp.countrycode.CountryUtils;
import pk.com.pridevo.farmerapp.key.LoginActivityCheck;
import pk.com.pridevo.farmerapp.managers.AppLanguageManager;
import pk.com.pridevo.farmerapp.utility.Utility;

public class PhoneNumberActivity extends AppCompatActivity {

    /**
     * Request code for the country picker; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int COUNTRYCODE_ACTION = 1;
    private static final int VERIFICATION_ACTION = 2;
    private Activity mActivity = this;
    /**
     * Language dialog built by showSelectLanguageDialog; it is kept so the LTR and RTL handlers
     * can dismiss it before restarting.
     */
    private AlertDialog alertDialog;

    /**
     * Created in setUpUI, so any method that parses or formats numbers must run after setUpUI.
     */
    private PhoneNumberUtil mPhoneUtil;
    /**
     * Country whose ISO becomes the default parse region and whose phone code drives the code
     * field, flag and hint; it is replaced when the picker returns a country.
     */
    private Country mSelectedCountry;
    private AppCompatEditText etPhoneNumber, etCountryCode;
    private AppCompatButton btnSendConfirmationCode;
    private AppCompatTextView tvToolbarTitle, displayText;
    private ImageView imgFlag;
    public String title = "";
    /**
     * Resource configuration captured in onCreate after the UI is built; the layout-direction
     * handlers change and reapply this same object.
     */
    private Configuration configuration;
    private static final String TAG = "EME.PhoneNumberAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language chooses between two layouts, so both must define every view id that
        // setUpUI and setUpToolBar look up.
        AppLanguageManager appLanguageManager = new AppLanguageManager(this);
        if (appLanguageManager.getAppLanguage().equals("ar")){
            setContentView(R.layout.activity_phone_number_ar);
        }
        else {
            setContentView(R.layout.activity_phone_number);
        }
        setUpUI();
        setUpToolBar();
        configuration = getResources().getConfiguration();
        // The static flag is set once the dialog is shown, so the instance restarted from the
        // dialog, and any later instance in the same process, skips it.
        if (!LoginActivityCheck.isAlreadyCalled) {
            showSelectLanguageDialog();
        }
    }

    private void setUpUI() {
        etCountryCode = findViewById(R.id.etCountryCode);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        imgFlag = findViewById(R.id.flag_imv);
        btnSendConfirmationCode = findViewById(R.id.btnSendConfirmationCode);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        displayText = findViewById(R.id.displayText);

        mPhoneUtil = PhoneNumberUtil.createInstance(mActivity);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the network country is unknown; that case falls back to the United States
        // strings below.
        String countryCode = tm.getNetworkCountryIso();
        Utility.log(countryCode);
        if (!TextUtils.isEmpty(countryCode)) {
            String phoneCode = "";
            String countryName = "";
            // Linear search comparing ISO codes without regard to case; if nothing matches,
            // phoneCode and countryName stay empty strings and the field shows only "+".
            for (Country item : CountryUtils.getAllCountries(mActivity)) {
                if (countryCode.toLowerCase().equalsIgnoreCase(item.getIso().toLowerCase())) {
                    phoneCode = item.getPhoneCode();
                    countryName = item.getName();
                    break;
                }
            }
            // The network ISO is stored in the case it arrived in; the methods that pass it to
            // libphonenumber upper-case it first.
            mSelectedCountry = new Country(countryCode, phoneCode, countryName);
            etCountryCode.setText("+" + mSelectedCountry.getPhoneCode());
            imgFlag.setImageResource(CountryUtils.getFlagDrawableResId(mSelectedCountry.getIso()));
            Utility.log(phoneCode);
        } else {
            mSelectedCountry = new Country(getString(R.string.country_united_states_code), getString(R.string.country_united_states_number), getString(R.string.country_united_states_name));
            etCountryCode.setText("+" + mSelectedCountry.getPhoneCode());
            imgFlag.setImageResource(CountryUtils.getFlagDrawableResId(mSelectedCountry.getIso()));
            Utility.log("");
        }

        setPhoneNumberHint();
        // Tapping the code field opens the picker instead of editing; the choice comes back in
        // onActivityResult under COUNTRYCODE_ACTION.
        etCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyBoardFromView(mActivity);
                etPhoneNumber.setError(null);
                Intent countryIntent = new Intent(mActivity, CountryCodeActivity.class);
                countryIntent.putExtra("TITLE", getResources().getString(R.string.app_name));
                startActivityForResult(countryIntent, COUNTRYCODE_ACTION);
            }
        });
        btnSendConfirmationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyBoardFromView(mActivity);
                etPhoneNumber.setError(null);
                // validate has already parsed the same text successfully, so getPhoneNumber below
                // returns a non-null number.
                if (validate()) {
                    Intent verificationCodeIntent = new Intent(mActivity, VerificationCodeActivity.class);
                    // The parsed number goes here, digits only, so one phone is one user however
                    // it is typed. Its country code is sent separately, without "+".
                    Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
                    verificationCodeIntent.putExtra("PhoneNumber", mPhoneUtil.getNationalSignificantNumber(phoneNumber));
                    verificationCodeIntent.putExtra("PhoneCode", "" + phoneNumber.getCountryCode());
                    // Passes any result this activity was started for on to
                    // VerificationCodeActivity, because this activity finishes right after.
                    verificationCodeIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(verificationCodeIntent);
                    finish();
                }
            }
        });
        // A caller can pass PHONE_NUMBER to prefill the field; the cursor is then placed at the
        // end of the trimmed text.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("PHONE_NUMBER")) {
                etPhoneNumber.setText(getIntent().getStringExtra("PHONE_NUMBER"));
                etPhoneNumber.setSelection(etPhoneNumber.getText().toString().trim().length());
            }
        }

        AppLanguageManager appLanguageManager = new AppLanguageManager(this);
        String appLanguage = appLanguageManager.getAppLanguage();
        Log.v("PhoneNumberActivity","OTP Language: " + appLanguage);
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        setSupportActionBar(toolbar);
        // setSupportActionBar runs first, so getSupportActionBar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setPhoneNumberHint() {

        if (mSelectedCountry != null) {
            // libphonenumber expects upper-case region codes; a region with no example mobile
            // number yields null and leaves the hint unchanged.
            Phonenumber.PhoneNumber phoneNumber = mPhoneUtil.getExampleNumberForType(mSelectedCountry.getIso().toUpperCase(), PhoneNumberUtil.PhoneNumberType.MOBILE);
            if (phoneNumber != null) {

                // E164 starts with '+' and the country code, so the hint shows only the national part
                String exampleNumber = mPhoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                // The offset adds one for the '+'. For example, phone code "92" and example
                // "+923001234567" give substring(3) = "3001234567". The length check keeps the
                // offset inside the string.
                if (exampleNumber.length() > mSelectedCountry.getPhoneCode().length())
                    etPhoneNumber.setHint(exampleNumber.substring(mSelectedCountry.getPhoneCode().length() + 1, exampleNumber.length()));
            }
        }
    }

    /**
     * Returns false and sets an error on the field when the entry is empty or libphonenumber
     * rejects it; the message language follows the saved app language.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {

            AppLanguageManager appLanguageManager = new AppLanguageManager(this);
            if (appLanguageManager.getAppLanguage().equals("ar")) {
                etPhoneNumber.setError("\u0627\u067e\u0646\u0627 \u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u062f\u0631\u062c \u06a9\u0631\u06cc\u06ba");
            }
            else {
                etPhoneNumber.setError("Please enter phone number");
            }
            etPhoneNumber.requestFocus();
            return false;
        } else if (!isValid()) {

            AppLanguageManager appLanguageManager = new AppLanguageManager(this);

            if (appLanguageManager.getAppLanguage().equals("ar")) {
                etPhoneNumber.setError("\u0628\u0631\u0627\u06c1 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0631\u0633\u062a \u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u062f\u0631\u062c \u06a9\u0631\u06cc\u06ba");
            }
            else {
                etPhoneNumber.setError("Please enter valid phone number");
            }
            etPhoneNumber.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without COUNTRY, leaves the current country unchanged.
        if (requestCode == COUNTRYCODE_ACTION) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra("COUNTRY")) {
                        final Country country = (Country) data.getSerializableExtra("COUNTRY");
                        mSelectedCountry = country;
                        // mSelectedCountry is assigned before this call because setPhoneNumberHint
                        // reads it.
                        setPhoneNumberHint();
                        etCountryCode.setText("+" + country.getPhoneCode());
                        imgFlag.setImageResource(CountryUtils.getFlagDrawableResId(country.getIso()));
                    }
                }
            }
        }

    }

    /**
     * Returns false both when the text cannot be parsed and when libphonenumber judges the parsed
     * number invalid.
     */
    public boolean isValid() {

        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
        if (phoneNumber != null) {
            return mPhoneUtil.isValidNumber(phoneNumber);
        }
        return false;
    }

    public Phonenumber.PhoneNumber getPhoneNumber() {

        try {
            String defaultRegion = null;
            if (mSelectedCountry != null) {
                // Text without a leading '+' is read as a national number of this region; text
                // with a '+' uses the country code it contains instead.
                defaultRegion = mSelectedCountry.getIso().toUpperCase();
            }
            Phonenumber.PhoneNumber phoneNumber = mPhoneUtil.parse(etPhoneNumber.getText().toString().trim(), defaultRegion);

            return phoneNumber;
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a View so it can serve as an android:onClick handler declared in a layout.
     */
    public void startAdminPanelClicked(View view) {
        startActivity(new Intent(this, AllUsersActivity.class));
    }


    /**
     * The dialog cannot be cancelled, so the user must choose; either choice restarts the
     * activity, which then inflates the layout for the stored language.
     */
    private void showSelectLanguageDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_language, null);
        String dialogTitle = "";
        AppLanguageManager appLanguageManager = new AppLanguageManager(getApplicationContext());
        if (appLanguageManager.getAppLanguage().equals("ar")) {
            dialogTitle = "\u0632\u0628\u0627\u0646 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba";
        }
        else {
            dialogTitle = "Please Select Language";
        }

        TextView tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        LinearLayout llLanguageEnglish = (LinearLayout) view.findViewById(R.id.llLanguageEnglish);
        LinearLayout llLanguageUrdu = (LinearLayout) view.findViewById(R.id.llLanguageUrdu);
        tvHeading.setText(dialogTitle);
        llLanguageEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                implementLTRLayout();
            }
        });
        llLanguageUrdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                implementRTLLayout();
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        LoginActivityCheck.isAlreadyCalled = true;
    }

    /**
     * Derives the layout direction from the "ar" locale, applies it to the captured configuration
     * and pushes it to the resources before saving the language.
     */
    private void implementRTLLayout() {
        Log.v(TAG,"Layout Direction: " + configuration.getLayoutDirection());
        Locale locale = new Locale("ar");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Set App Language to Urdu
        AppLanguageManager appLanguageManager = new AppLanguageManager(this);
        appLanguageManager.setAppLanguage("ar");
        alertDialog.dismiss();
        startSelfActivity();
    }

    /**
     * Mirror of implementRTLLayout for "en"; the restarted instance reads the saved value in
     * onCreate.
     */
    private void implementLTRLayout() {
        Log.v(TAG,"Layout Direction: " + configuration.getLayoutDirection());
        Locale locale = new Locale("en");
        configuration.setLayoutDirection(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Set App Lanugage to English
        AppLanguageManager appLanguageManager = new AppLanguageManager(this);
        appLanguageManager.setAppLanguage("en");
        alertDialog.dismiss();
        startSelfActivity();
    }
    /**
     * A new instance is started and this one finished, so the whole layout is inflated again under
     * the new language and direction.
     */
    private void startSelfActivity() {
        Intent selfIntent = new Intent(this, PhoneNumberActivity.class);
        startActivity(selfIntent);
        finish();
    }
}
