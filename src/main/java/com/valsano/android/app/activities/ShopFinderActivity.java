/*
 * Search screen for pick points. Each edit splits the query into words, and once a word has at
 * least two characters it sends a wildcard search through the REST client while a progress bar
 * shows. This activity implements the result callback: success fills the list, and protocol or
 * transmission errors show an empty list with a server error. Tapping an item stores it as a
 * Pickpoint through the app DAO and finishes with its id. Requests go through the
 * ActivityFosRestCallback wrapper, which receives this activity in onResume and is told of
 * onPause.
 */
package com.valsano.android.app.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsano.android.app.PhotobookApp_;
import com.valsano.android.app.R;
import com.valsano.android.app.adapters.PickPointAdapter;
import com.valsano.android.app.dao.Pickpoint;
import com.valsano.android.app.model.PickPointsResponse;
import com.valsano.android.app.rest.ActivityFosRestCallback;
import com.valsano.android.app.rest.FosRestCallback;
import com.google.common.base.Splitter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

@EActivity(R.layout.ac_shop_finder)
@OptionsMenu(R.menu.shop_finder_activity)
public class ShopFinderActivity extends AppCompatActivity implements
        FosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> {
    @ViewById(R.id.tvShopSearch)
    protected EditText tvShopSearch;

    @ViewById(R.id.tvPickPointNotFound)
    protected TextView tvPickPointNotFound;

    @ViewById(R.id.tvServerError)
    protected TextView tvServerError;

    @ViewById(R.id.list_view)
    protected ListView listView;

    @ViewById(R.id.progress_bar)
    protected ProgressBar progressBar;

    private final ActivityFosRestCallback<List<PickPointsResponse.PickPointSuccess.Pickpoint>> weakReference =
            new ActivityFosRestCallback<>();

    /**
     * Also used as the result code in shopSelected, so the caller gets resultCode 1 along with the
     * PICK_POINT_ID extra.
     */
    public static final int REQUEST_CODE_SHOP = 1;


    @Override
    public void onResume() {
        super.onResume();
        PhotobookApp_.getInstance().getFirebaseAnalytics().
                setCurrentScreen(this, "pickpoint", getClass().getSimpleName());
        // Runs on every resume, so returning to this screen hands the activity to the callback
        // wrapper again.
        weakReference.onResume(this);
    }

    @Override
    public void onPause() {
        // The wrapper is notified before super.onPause.
        weakReference.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // If a view still has focus, the soft keyboard is hidden using that view's window token.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @TextChange(R.id.tvShopSearch)
    void textAddressChanged() {

        // Clears messages left from the previous search before evaluating the new text.
        tvPickPointNotFound.setVisibility(View.GONE);
        tvServerError.setVisibility(View.GONE);

        // Splits on spaces, trims, and drops empty pieces: "  ab   c " yields "ab" and "c".
        Iterable<String> parts = Splitter.on(' ')
                .trimResults().omitEmptyStrings()
                .split(tvShopSearch.getText().toString());

        StringBuilder searchString = new StringBuilder();
        // Stays true only until the first word of two or more characters, and is not recomputed
        // after that. Every word is wrapped in * and followed by a comma. For example, "a bc" is
        // true after "a" and false after "bc", giving "*a*,*bc*,". "a b" stays true and sends
        // nothing.
        boolean moreInputNeeded = true;
        for (String part : parts) {
            if (moreInputNeeded) {
                moreInputNeeded = part.length() < 2;
            }

            searchString.append("*").append(part).append("*,");
        }

        // Empty or too-short input shows an empty list without a request.
        if (moreInputNeeded) {
            showProgress(false);
            showPickpointList(Collections.<PickPointsResponse.PickPointSuccess.Pickpoint>emptyList());
        } else {
            showProgress(true);
            // Sent on each qualifying edit. The progress bar stays up until a callback calls
            // showPickpointList.
            PhotobookApp_.getInstance().getFosRestClient().getPickpoints(weakReference,searchString.toString());
        }

    }

    public void showPickpointList(final List<PickPointsResponse.PickPointSuccess.Pickpoint> pickPoints) {

        // A new adapter is built for each result set, and the progress bar is hidden.
        final PickPointAdapter adapter = new PickPointAdapter(this, R.layout.adp_pick_point_item, pickPoints);
        listView.setAdapter(adapter);
        showProgress(false);
    }

    /**
     * Progress bar and list are exclusive: one is VISIBLE while the other is GONE.
     */
    private void showProgress(Boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @ItemClick(R.id.list_view)
    public void shopSelected(final PickPointsResponse.PickPointSuccess.Pickpoint pickPoint) {

        // Copies the chosen result into a Pickpoint and inserts it through the DAO before the
        // result is set. The id, enabled and maintenance values go through Integer.valueOf.
        final Pickpoint tmpPickPoint = new Pickpoint();
        int id = Integer.valueOf(pickPoint.id);
        tmpPickPoint.setPickpointId(id);
        tmpPickPoint.setForeignid(pickPoint.foreign);
        tmpPickPoint.setActive(Integer.valueOf(pickPoint.enabled));
        tmpPickPoint.setMaintenance(Integer.valueOf(pickPoint.maintenance));
        tmpPickPoint.setCompany(pickPoint.name);
        tmpPickPoint.setStreet(pickPoint.street);
        tmpPickPoint.setZip(pickPoint.zip);
        tmpPickPoint.setCity(pickPoint.city);
        tmpPickPoint.setCountry(pickPoint.country);
        tmpPickPoint.setEmail(pickPoint.email);
        tmpPickPoint.setPhone(pickPoint.phone);
        PhotobookApp_.getInstance().getPhotobookDao().insertPickpoint(tmpPickPoint);

        final Intent intent = new Intent();
        intent.putExtra("PICK_POINT_ID", id);
        setResult(REQUEST_CODE_SHOP, intent);
        finish();
    }

    @Click(R.id.tvActionbarBackNavigation)
    protected void tvActionbarBackNavigation() {
        finish();
    }

    @Override
    public void onSuccess(List<PickPointsResponse.PickPointSuccess.Pickpoint> responseData) {

        showPickpointList(responseData);
        // An empty but successful response shows the not-found text over the empty list.
        if (responseData.isEmpty()) {
            tvPickPointNotFound.setVisibility(View.VISIBLE);
        } else {
            tvPickPointNotFound.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both error callbacks: it empties the list and shows the server error text.
     */
    protected void showSearchError() {
        showPickpointList(Collections.<PickPointsResponse.PickPointSuccess.Pickpoint>emptyList());
        tvServerError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProtocolError(int status, String body) {
        Log.w(getClass().getSimpleName(), "Protocol error: " + status + " " + body);
        showSearchError();
    }

    @Override
    public void onTransmissionError(int status, String message, Throwable exception) {
        Log.w(getClass().getSimpleName(), "Transmission error: " + status + " " + message, exception);
        showSearchError();
    }

    @Override
    public void setCall(Call<?> call) {

    }
}
