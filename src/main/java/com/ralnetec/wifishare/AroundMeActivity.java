/*
 * Shows shared Wi-Fi spots around one position as map markers and as a list in a right-hand
 * drawer, and lets the user view, share or get a route to each spot. The position lives in the
 * static lat, lon and address fields; it comes from the location provider or from a long press on
 * the map. vInitData asks the server for nearby spots on a worker thread, then on the UI thread
 * fills a fresh WifiAdapter and adds one marker per spot whose snippet is the spot's list index.
 * List taps and marker taps both fill the bottom info panel through vInitWifiItemInfo. The
 * direction button downloads a route in DownloadRouteTask, which hands the text to ParserRouteTask
 * to draw it as a red polyline.
 */
package com.ralnetec.wifishare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralnetec.wifishare.adapters.WifiAdapter;
import com.ralnetec.wifishare.adapters.WifiItem;
import com.ralnetec.wifishare.dialogs.DialogWifiInfo;
import com.ralnetec.wifishare.servers.KEY;
import com.ralnetec.wifishare.servers.ServerConnector;
import com.ralnetec.wifishare.utils.Constants;
import com.ralnetec.wifishare.utils.DirectionsJSONParser;
import com.ralnetec.wifishare.utils.Utils;
import com.hoangcaodevsdk.RalneTecSDK;
import com.hoangcaodevsdk.controllers.AnimationController;
import com.hoangcaodevsdk.controllers.DialogController;
import com.hoangcaodevsdk.controllers.IntentController;
import com.hoangcaodevsdk.controllers.ToastController;
import com.hoangcaodevsdk.utils.DialogUtils;
import com.hoangcaodevsdk.utils.LocationUtils;
import com.hoangcaodevsdk.utils.NetworkUtils;
import com.hoangcaodevsdk.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the map, the drawer list and the info panel. onCreate must build the views
 * before the location and data steps, because both use the map and the views.
 */
@SuppressWarnings("deprecation")
public class AroundMeActivity extends FragmentActivity implements LocationListener,
		OnClickListener {

	/**
	 * Kept static so the worker threads and listeners can post back to the UI thread and read
	 * resources through it.
	 */
	private static Activity mActivity;
	/**
	 * The position used for the server query, the own-position marker, the route start and the
	 * share link; 0,0 until a fix or a long press sets it.
	 */
	public static double lat = 0, lon = 0;			// current lat & lon
	/**
	 * Filled by the geocoding thread in vInitLocationInfo and shown in the panel, the share text
	 * and the own-position marker snippet.
	 */
	public static String address = "";			// current address

	private AdView adView;
	private GoogleMap map;
	/**
	 * The one route line on the map, removed before a new route is drawn.
	 */
	private Polyline polyline;
	private ListView lvRight;
	private DrawerLayout drawerLayout;
	private TextView tvEmpty;
	private RelativeLayout rlReload;
	private ImageButton ibHeaderRight, ibDirection;
	private TextView tvMyLocation;
	private WifiAdapter wifiAdapter;
	private RelativeLayout rlLocation;
	private ImageView iv;
	private TextView tvAddress;
	private TextView tvName, tvDistance;
	/**
	 * Turned off by a long press, so later provider fixes no longer move the chosen position.
	 */
	private boolean isAutoUpdateLocation = true;
	/**
	 * Destination of the last route request, read by ParserRouteTask to frame the camera.
	 */
	private LatLng latLngTo;
	/**
	 * Kept so the own-position marker can be removed before it is redrawn, leaving only one on the
	 * map.
	 */
	private Marker mkMyLocation;
	/**
	 * Set when no last known fix exists, so the first real fix reloads the list that was queried
	 * at 0,0.
	 */
	private boolean isReloadOnFix = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because the methods called next use mActivity.
		mActivity = this;
		vInitUI();
		vInitLocation();
		vInitListener();
		// The query runs straight after vInitLocation with whatever lat/lon hold then. With no fix
		// on a first start, that is still 0,0, and the first fix reloads the list.
		vInitData();
		RalneTecSDK.vRefreshScreen(mActivity);
	}

	private void vInitUI(){
		setContentView(R.layout.activity_aroundme);
		
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(getString(R.string.textviewAroundMeWifiFree));
		
		ibHeaderRight = (ImageButton) findViewById(R.id.ibHeaderRight);
		ibHeaderRight.setImageResource(R.drawable.ic_menu_white);
		
		tvMyLocation = (TextView) findViewById(R.id.tvMyLocation);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		lvRight = (ListView) findViewById(R.id.lvRight);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		rlReload = (RelativeLayout) findViewById(R.id.rlReLoad);
		// The empty view carries the loading, no-result text while the adapter has no rows.
		lvRight.setEmptyView(tvEmpty);
		
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The own position is drawn as a custom marker by vAddMarkerMyLocation instead of the
		// built-in dot.
		map.setMyLocationEnabled(false);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		rlLocation = (RelativeLayout) findViewById(R.id.rlLocation);
		iv = (ImageView) findViewById(R.id.iv);
		
		tvName = (TextView) findViewById(R.id.tvName);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		ibDirection = (ImageButton) findViewById(R.id.ibDirection);
		
		tvMyLocation.setOnClickListener(this);
		findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		findViewById(R.id.ibHeaderRight).setOnClickListener(this);
		findViewById(R.id.ibClose).setOnClickListener(this);
		findViewById(R.id.ibChangePosition).setOnClickListener(this);
		findViewById(R.id.ivMyLocation).setOnClickListener(this);
		findViewById(R.id.btReload).setOnClickListener(this);
	}
	
	private void vInitLocation(){
		// Resets manual mode, so provider fixes drive the position again.
		isAutoUpdateLocation = true;
		if(LocationUtils.isEnableLocationService(mActivity)){
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// Creating a criteria object to retrieve provider
			Criteria criteria = new Criteria();

			// Getting the name of the best provider
			String provider = locationManager.getBestProvider(criteria, true);

			// Register for location update listener
			locationManager.requestLocationUpdates(provider, 600000, 100, this);

			Location location = locationManager.getLastKnownLocation(provider);

			if (location != null) {
				// Applies the cached fix at once, so the map centres without waiting for the first
				// update; isReloadOnFix is still false here, so no extra list load follows.
				onLocationChanged(location);
			} else {
				tvMyLocation.setText(getString(R.string.textviewCannotDetectPosition));
				isReloadOnFix = true;
			}
		}else{
			// With the location service off no listener is registered, so only a long press can
			// change the 0,0 position.
			tvMyLocation.setText(getString(R.string.textviewCannotDetectPosition));
		}
	}
	
	private void vInitListener(){
		lvRight.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				drawerLayout.closeDrawers();
				final WifiItem item = wifiAdapter.getItem(position);
				// Coordinates arrive from the server as strings and are parsed here only to move
				// the camera.
				map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(item.wifiLatitude), Double.parseDouble(item.wifiLongitude))));
				vInitWifiItemInfo(item);
				
				if(rlLocation.getVisibility() == View.GONE){
					rlLocation.setVisibility(View.VISIBLE);
					rlLocation.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
				}
			}
		});
		
		map.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker mk) {
				map.animateCamera(CameraUpdateFactory.newLatLng(mk.getPosition()));
				// Spot markers carry their list index as snippet; the own-position marker carries
				// the address, which sends it to the else branch.
				if(TextUtils.isInt(mk.getSnippet())){
					// The index is valid because vInitData adds item i and the marker with snippet
					// i in the same loop.
					final WifiItem item = wifiAdapter.getItem(Integer.parseInt(mk.getSnippet()));
					vInitWifiItemInfo(item);
				}else{
					iv.setImageResource(R.drawable.ic_my_location);
					tvName.setText(getString(R.string.textviewMyPosition));
					tvAddress.setText(address);
					tvDistance.setVisibility(View.GONE);
					findViewById(R.id.ibInfo).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AnimationController.vAnimationClick(v);
							DialogController.vDialogConfirm(mActivity, getString(R.string.textviewMyPosition), 
									new StringBuilder().append(getString(R.string.textviewAddress)).append(": ").append(address)
										.append("\n").append(getString(R.string.textviewLatitude)).append(": ").append(lat)
										.append("\n").append(getString(R.string.textviewLongitude)).append(": ").append(lon).toString(), true);
						}
					});
					
					findViewById(R.id.ibShare).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AnimationController.vAnimationClick(v);
							String mapURL = "http://maps.google.com/maps?q=" + lat + ",+" + lon;
							IntentController.vShareText(mActivity, getString(R.string.appName), new StringBuilder().append(address).append(" - ").append(mapURL).toString());
						}
					});
					
					// No route is offered to the user's own position, so the direction button is
					// unbound.
					findViewById(R.id.ibDirection).setOnClickListener(null);
				}
				
				if(rlLocation.getVisibility() == View.GONE){
					rlLocation.setVisibility(View.VISIBLE);
					rlLocation.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
				}
				// Returning true consumes the tap, so the map shows no default info window for the
				// marker.
				return true;
			}
		});
		
		map.setOnMapLongClickListener(new OnMapLongClickListener() {
			
			@Override
			public void onMapLongClick(LatLng point) {
				lat = point.latitude;
				lon = point.longitude;
				// From here on onLocationChanged ignores fixes, as vInitLocation is only called
				// from onCreate.
				isAutoUpdateLocation = false;
				// Clears every marker and any route line before the map is rebuilt for the new
				// point.
				map.clear();
				vInitLocationInfo(true);
			}
		});
	}
	
	/**
	 * Fills the info panel with one spot and rebinds the info, share and direction buttons to that
	 * item, replacing the handlers set by an earlier selection.
	 */
	private void vInitWifiItemInfo(final WifiItem item){
		iv.setImageResource(Utils.getWifiTypeIcon(item.wifiType));
		tvName.setText(item.wifiSSID);
		tvAddress.setText(item.wifiAddress);
		tvDistance.setText(item.wifiDistance);
		tvDistance.setVisibility(View.VISIBLE);
		findViewById(R.id.ibInfo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				// The dialog opens only when DialogUtils.isEnableShowDialogFragment allows it for
				// this tag.
				if(DialogUtils.isEnableShowDialogFragment(getSupportFragmentManager(), DialogWifiInfo.class.getSimpleName())){
					// The item is copied into WifiAdapter's static selected fields before
					// DialogWifiInfo is shown.
					WifiAdapter.selectedWifiId = item.wifiId;
					WifiAdapter.selectedWifiSSID = item.wifiSSID;
					WifiAdapter.selectedWifiPassword = item.wifiPassword;
					WifiAdapter.selectedWifiType = item.wifiType;
					WifiAdapter.selectedWifiAddress = item.wifiAddress;
					WifiAdapter.selectedWifiUserCreate = item.wifiUserCreate;
					WifiAdapter.selectedWifiUserUpdate = item.wifiUserUpdate;
					WifiAdapter.selectedWifiTimeCreate = item.wifiTimeCreate;
					WifiAdapter.selectedWifiTimeUpdate = item.wifiTimeUpdate;
					new DialogWifiInfo().show(getSupportFragmentManager(), DialogWifiInfo.class.getSimpleName());
				}
			}
		});
		
		findViewById(R.id.ibShare).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				// An empty or null password is shared as the no-password text instead.
				String wifiPassword = TextUtils.isStringNull(item.wifiPassword)?
						getString(R.string.textviewWifiNoPassword) : item.wifiPassword;
				IntentController.vShareText(mActivity, getString(R.string.appName), new StringBuilder().
						append(getString(R.string.textviewWifiSSID)).append(" ").append(item.wifiSSID).append(", ")
						.append(getString(R.string.textviewWifiPassword)).append(" ").append(wifiPassword).append(", ")
						.append(getString(R.string.textviewWifiAddress)).append(" ").append(item.wifiAddress).toString());
			}
		});
		
		ibDirection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimationController.vAnimationClick(v);
				// Routes from the current lat and lon to the spot's parsed coordinates.
				vDrawPath(new LatLng(Double.parseDouble(item.wifiLatitude),
						Double.parseDouble(item.wifiLongitude)));
			}
		});
	}
	
	/**
	 * Centres on lat and lon, then looks up the address on a worker thread and posts the result
	 * back to the UI thread; the flag decides whether the list is reloaded too.
	 */
	private void vInitLocationInfo(final boolean isReloadWifiFree){
		// The zoom level follows the search radius from Utils.getRadius.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), Utils.getMapZoomLevel(Utils.getRadius(mActivity))));
		tvMyLocation.setText(mActivity.getString(R.string.textviewLoading));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Written off the UI thread but only read afterwards from the posted runnable.
				address = Utils.getAddress(mActivity, lat, lon);
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tvMyLocation.setText(address);
						vAddMarkerMyLocation();
						// A manual position change, or the first fix after a load made without one,
						// reloads the list. Other fixes just recentre the camera and move the
						// own-position marker.
						if(isReloadWifiFree){vInitData();}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Adds a red spot marker; the snippet is the spot's adapter index as a string, which
	 * onMarkerClick turns back into an item.
	 */
	private void vAddMarker(double latitude, double longitude, String title, String snippet){
		map.addMarker(new MarkerOptions()
			.position(new LatLng(latitude, longitude))
			.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
			.title(title).snippet(snippet));
	}
	
	private void vAddMarkerMyLocation(){
		if(mkMyLocation != null){mkMyLocation.remove();}
		mkMyLocation = map.addMarker(new MarkerOptions()
			.position(new LatLng(lat, lon))
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location))
			.title(mActivity.getString(R.string.textviewMyPosition)).snippet(address));
	}
	
	/**
	 * Replaces the list with a fresh query for the current lat and lon. The header button becomes
	 * a spinner until the reply is handled, and the reload row or an empty text is shown on
	 * failure.
	 */
	private void vInitData(){
		// A new adapter per call drops the previous rows, so indices start again at 0.
		wifiAdapter = new WifiAdapter(mActivity, getSupportFragmentManager());
		lvRight.setAdapter(wifiAdapter);
		tvEmpty.setText(getString(R.string.textviewLoading));
		rlReload.setVisibility(View.GONE);
		// The info panel is hidden because its buttons still refer to items from the old list.
		rlLocation.setVisibility(View.GONE);
		
		ibHeaderRight.setImageResource(R.drawable.ic_spinner_white);
		ibHeaderRight.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.rotate_spinner));
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Blocks on the network, which is why it runs on this thread; a null reply means
				// the server could not be reached.
				final JSONObject jsonObject = ServerConnector.selectWifis(Double.toString(lat), Double.toString(lon), 1);
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ibHeaderRight.setImageResource(R.drawable.ic_menu_white);
						ibHeaderRight.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.none));
						if(jsonObject != null){
							try {
								// Only a result of "1" is read as success; any other value shows
								// the no-result text.
								if(jsonObject.getString(KEY.result).equals("1")){
									JSONArray jsonArray = jsonObject.getJSONArray(KEY.wifis);
									// Every key must be present in each entry, or getString throws
									// and the catch below shows the reload row, keeping the
									// entries already added.
									for(int i = 0; i < jsonArray.length(); i++){
										JSONObject json = jsonArray.getJSONObject(i);
										String wifiId = json.getString(KEY.wifiId);
										String wifiSSID = json.getString(KEY.wifiSSID);
										String wifiPassword = json.getString(KEY.wifiPassword);
										String wifiType = json.getString(KEY.wifiType);
										String wifiLatitude = json.getString(KEY.wifiLatitude);
										String wifiLongitude = json.getString(KEY.wifiLongitude);
										String wifiAddress = json.getString(KEY.wifiAddress);
										String wifiUserCreate = json.getString(KEY.wifiUserCreate);
										String wifiUserUpdate = json.getString(KEY.wifiUserUpdate);
										String wifiTimeCreate = json.getString(KEY.wifiTimeCreate);
										String wifiTimeUpdate = json.getString(KEY.wifiTimeUpdate);
										String wifiDistance = json.getString(KEY.wifiDistance);
										wifiAdapter.add(new WifiItem(wifiId, wifiSSID, wifiPassword,
												wifiType, wifiLatitude, wifiLongitude, wifiAddress,
												wifiUserCreate, wifiUserUpdate, wifiTimeCreate,
												wifiTimeUpdate, wifiDistance));
										
										// Snippet i ties this marker to adapter position i.
										vAddMarker(Double.parseDouble(wifiLatitude), Double.parseDouble(wifiLongitude), wifiSSID, Integer.toString(i));
									}
									map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), Utils.getMapZoomLevel(Utils.getRadius(mActivity))));
									// Redrawn after the spot markers so the own position is marked
									// on the rebuilt map.
									vAddMarkerMyLocation();
									drawerLayout.openDrawer(Gravity.RIGHT);
								}else{
									drawerLayout.openDrawer(Gravity.RIGHT);
									tvEmpty.setText(getString(R.string.textviewNoResultFound));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								drawerLayout.openDrawer(Gravity.RIGHT);
								rlReload.setVisibility(View.VISIBLE);
							}
						}else{
							drawerLayout.openDrawer(Gravity.RIGHT);
							rlReload.setVisibility(View.VISIBLE);
							ToastController.vToastCannotConnectToServer(mActivity);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Starts the route request; ibDirection blinks until ParserRouteTask stops the animation.
	 */
	private void vDrawPath(LatLng mLatLngTo){
		ibDirection.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.blink));
		// Stored in the field because the parser's camera step runs later and has no other way to
		// reach the destination.
		latLngTo = mLatLngTo;
		LatLng latLngFrom = new LatLng(lat, lon);
        String url = Utils.getDirectionsUrl(latLngFrom, latLngTo);
        
        DownloadRouteTask downloadTask = new DownloadRouteTask();
        downloadTask.execute(url);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Fixes are dropped while a long-pressed position is in use.
		if(isAutoUpdateLocation){
			lat = location.getLatitude();
			lon = location.getLongitude();
			vInitLocationInfo(isReloadOnFix);
			// Cleared after the first use, so later fixes only recentre the map.
			isReloadOnFix = false;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onClick(View v) {
		AnimationController.vAnimationClick(v);
		switch (v.getId()) {
		case R.id.ivMyLocation:
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), Utils.getMapZoomLevel(Utils.getRadius(mActivity))));
			break;
		case R.id.tvMyLocation:
			// Delegates to the locate button, so both views recentre the map the same way.
			findViewById(R.id.ivMyLocation).performClick();
			break;
		case R.id.ibChangePosition:
			// Only explains how to change position; the change itself is the long press.
			DialogController.vDialogConfirm(mActivity, getString(R.string.textviewChangePosition), getString(R.string.textviewChangePositionInfo), true);
			break;
		case R.id.btReload:
			// Reloads only when a connection exists; otherwise the same cannot-connect toast as a
			// failed query is shown.
			if(NetworkUtils.isInternetConnected(mActivity)){
				vInitData();
			}else{
				ToastController.vToastCannotConnectToServer(mActivity);
			}
			break;
		case R.id.ibHeaderLeft:
			finish();
			break;
		case R.id.ibHeaderRight:
			drawerLayout.openDrawer(Gravity.RIGHT);
			break;
		case R.id.ibClose:
			// The fade-out starts before the panel is set to GONE.
			rlLocation.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
			rlLocation.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		// The banner is looked up and a new ad requested on every resume, not only on the first.
		vInitAdmob();
		if (adView != null) {adView.resume();}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (adView != null) {adView.pause();}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		if (adView != null) {adView.destroy();}
		super.onDestroy();
	}
	
	private void vInitAdmob(){
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The banner becomes visible only once an ad has loaded.
				adView.setVisibility(View.VISIBLE);
				RalneTecSDK.vRefreshScreenFull(mActivity);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * First stage of a route: downloads the directions text for the URL built in vDrawPath, then
	 * starts the parser stage on the UI thread.
	 */
	private class DownloadRouteTask extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try{
                data = Constants.downloadUrl(url[0]);
            }catch(Exception e){}
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);    
            ParserRouteTask parserTask = new ParserRouteTask();
            parserTask.execute(result);
        }    
    }
	
	/**
	 * Second stage of a route: parses the directions JSON off the UI thread into routes, each a
	 * list of points as maps with "lat" and "lng", then draws the line and frames both ends.
	 */
	private class ParserRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> > {
		
		@Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;					
            try{
                // An empty string from a failed download makes this constructor throw, so routes
                // stays null.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            }catch(Exception e){}
            return routes;
        }
		
		@Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            // The previous route line is removed first, even when the new request failed.
            if(polyline != null){polyline.remove();}
            // result is null when the route could not be downloaded or parsed
            for(int i = 0; result != null && i < result.size(); i++){
            	// Each pass replaces points and lineOptions, so only the last route in the result
            	// is drawn.
            	points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String,String> point = path.get(j);
                    LatLng position = new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng")));
                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(10.0F);
                lineOptions.color(Color.RED);
            }
            // Any failure to add the line becomes a cannot-get-direction toast instead of an
            // exception.
            try{
            	polyline = map.addPolyline(lineOptions);
            }catch (Exception e) {
				e.printStackTrace();
				ToastController.vToastShort(mActivity, getString(R.string.toastCannotGetTheDirection));
			}
            ibDirection.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.none));
            // The camera centres on the midpoint of start and destination, e.g. lat 10.0 and
            // destination 12.0 give 11.0.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
            		(lat + latLngTo.latitude) / 2,
            		(lon + latLngTo.longitude) / 2),
            		Utils.getMapZoomLevel(Utils.getDistance(new LatLng(lat, lon), latLngTo) - 1000)));
            // Closes the info panel through its close button, which also plays the fade-out.
            findViewById(R.id.ibClose).performClick();
        }
    }
}
