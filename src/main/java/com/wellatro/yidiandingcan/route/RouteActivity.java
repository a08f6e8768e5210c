/*
 * Shows a restaurant's name, coordinates and distance, read from the launching intent's "name",
 * "latitude" and "longitude" extras. initData fills the tab bar and the three TextViews that
 * setBaseView found in the inflated layout, so setBaseView must run first. The distance is
 * measured from BaseApplication.location, a location held outside this screen, and a text saying
 * no location is shown instead when that is null.
 */
package com.wellatro.yidiandingcan.route;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;

/**
 * The way to a restaurant: its name, its position and its distance from the user's last known
 * location (BaseApplication.location). No map SDK is in the build, so no map is drawn.
 */
public class RouteActivity extends BaseTabActivity {

    private TextView mName;
    private TextView mPosition;
    private TextView mDistance;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_route, null);
        mName = (TextView) view.findViewById(R.id.route_name);
        mPosition = (TextView) view.findViewById(R.id.route_position);
        mDistance = (TextView) view.findViewById(R.id.route_distance);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras default to 0, so a launch without coordinates shows 0, 0 and measures the
        // distance to that point.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);
        String name = intent.getStringExtra("name");

        mTabCenterText.setText("路线");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);

        mName.setText(name);
        mPosition.setText(getString(R.string.route_position, latitude, longitude));
        if (BaseApplication.location != null) {
            float[] results = new float[1];
            // distanceBetween writes the distance in metres into results[0]; one element is enough
            // because only the distance is read back.
            Location.distanceBetween(BaseApplication.location.getLatitude(), BaseApplication.location.getLongitude(),
                    latitude, longitude, results);
            // Metres divided by 1000 gives kilometres for the format string: 2350 m becomes 2.35,
            // and the route_distance format decides how many decimals show.
            mDistance.setText(getString(R.string.route_distance, results[0] / 1000));
        } else {
            mDistance.setText(R.string.route_no_location);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        // The base class handles the tap first, then finish closes the screen.
        super.clickLeft();
        finish();
    }
}
