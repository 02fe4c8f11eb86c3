/*
 * Hosts a map view that prepares storage directories, network access and custom asset locations,
 * then starts the map engine. The engine gets a data provider that hands it this view's storage
 * paths, tile fetcher and icon loader. Those three helpers are built in the constructor and reach
 * back to the view only through weak references. Tiles pass through a request log that skips
 * repeated URLs. Icons are looked up in memory caches first, then in a chain of file and asset
 * locations. Some icons are scaled by a density factor that stays 1 until initMap runs.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.map.lib.IconProvider;
import com.tencent.map.lib.MapDataSource;
import com.tencent.map.lib.MapRenderer;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.util.StringUtil;
import com.tencent.map.lib.util.SystemUtil;
import com.tencent.tencentmap.io.CustomAssets;
import com.tencent.tencentmap.io.FileUtil;
import com.tencent.tencentmap.io.QStorageManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.internal.TileRequestLog;
import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

import java.io.Closeable;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class GlMapView extends BaseMapView {
	/**
	 * Shared by all fetchTile calls: checked before each download and updated after a successful
	 * one, except for URLs containing qt=rtt.
	 */
	private TileRequestLog tileRequestLog;
	private int mode;
	/**
	 * Scale applied to some loaded icons; initMap sets it to the device density halved, e.g. a
	 * density of 3 gives 1.5.
	 */
	private float mDensityScale;
	/**
	 * Simple class name of the constructing context, passed to DeviceUtil for the parameters
	 * appended to most tile requests; the "UNKNOWN" value is replaced before the constructor
	 * returns.
	 */
	private String contextName;
	public MapDataSource dataProvider;
	StoragePathSource storagePaths;
	TileSource tileDownloader;
	IconProvider iconLoader;
	private TencentMapOptions options;

	public GlMapView(Context context, TencentMapOptions options) {
		super(context);
		this.mode = 0;
		this.contextName = "UNKNOWN";
		this.tileRequestLog = new TileRequestLog();
		this.mDensityScale = 1F;
		// The helpers receive this view rather than the context and hold it weakly, so an engine
		// holding them does not keep the view alive.
		this.dataProvider = new MapDataProvider(this);
		this.storagePaths = new StoragePaths(this.getContext());
		this.tileDownloader = new TileDownloader(this);
		this.iconLoader = new IconLoader(this);
		this.contextName = context.getClass().getSimpleName();
		this.options = options;
	}

	/**
	 * Directories are created and custom asset locations registered before MapInitializer and
	 * initEngine run, and the server and route-block URLs are set only after initEngine has been
	 * given the data provider.
	 */
	public void initMap() {
		Context context = this.getContext().getApplicationContext();
		mDensityScale = SystemUtil.getDensity(context)/2F;
		NetManager.getInstance().init(context);
		QStorageManager qsManager = QStorageManager.getInstance(context);
		FileUtil.ensureDir(qsManager.getMapPath());
		FileUtil.ensureDir(qsManager.getSatPath());
		FileUtil.ensureDir(qsManager.getConfigPath());
		FileUtil.ensureDir(qsManager.getAssetsLoadPath());
		FileUtil.ensureDir(qsManager.getRouteBlockPath());

		// A custom assets path wins over a custom local path; when neither is set, or options is
		// null, CustomAssets is left unchanged.
		if (options != null) {
			if (options.getCustomAssetsPath() != null) {
				CustomAssets.setCustomAssetsPath(options.getCustomAssetsPath());
			} else if(options.getCustomLocalPath() != null){
				CustomAssets.setCustomLocalPath(options.getCustomLocalPath());
			}
		}
		MapInitializer.init(context);
		initEngine(dataProvider, MapConfig2.getConfig());
		getMap().setServerUrl("http://" + UrlBuilder.getHost());
		getMap().setRouteBlockUrl(getRouteBlockUrl());
		MapDataSetup.create(context, getMap()).start();
	}

	/*
	 * @detail 加载静态配置文件，可进行自定义
	 */
	private Bitmap loadBitmap(Context contex, String strFileName) {
		// Sources are tried in order and the first stream that opens is used: config directory,
		// assets-load directory, then either the custom assets path or the custom local path, then
		// bundled files, then plain assets. An empty or null name returns null without touching
		// storage.
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(strFileName)) {
			InputStream inputStr = FileUtil.openFile(QStorageManager
					.getInstance(contex).getConfigPath()
					+ strFileName);

			if (null == inputStr) {
				inputStr = FileUtil.openFile(QStorageManager
						.getInstance(contex).getAssetsLoadPath() + strFileName);
			}

			if (null == inputStr) {
				if (CustomAssets.getCustomAssetsPath() != null) {
					inputStr = CustomAssets.openAsset(contex, CustomAssets.getCustomAssetsPath()
							+ strFileName);
				} else if(CustomAssets.getCustomLocalPath() != null) {
					inputStr = FileUtil.openFile(CustomAssets.getCustomLocalPath()
							+ strFileName);
				}
			}

			if (null == inputStr) {
				inputStr = CustomAssets.openBundled(contex, strFileName);
			}
			
			if(null == inputStr) {
				inputStr = CustomAssets.openAsset(contex, strFileName);
			}
			
			if (null != inputStr) {
				// The stream is closed after decoding; a file that opens but cannot be decoded
				// still yields null.
				bitmap = BitmapFactory.decodeStream(inputStr);
				FileUtil.closeQuietly((Closeable) inputStr);
			}
		}
		return bitmap;
	}

	/**
	 * Each getter returns the matching helper from the view, or null once the weak reference is
	 * cleared; getRenderer always returns null.
	 */
	public static class MapDataProvider implements MapDataSource {
		private final WeakReference<GlMapView> glMapViewRef;

		public MapDataProvider(GlMapView glMapView) {
			this.glMapViewRef = new WeakReference(glMapView);
		}

		@Override
		public StoragePathSource getStoragePaths() {
			return this.glMapViewRef != null && this.glMapViewRef.get() != null ? ((GlMapView) this.glMapViewRef
					.get()).storagePaths : null;
		}

		@Override
		public TileSource getTileSource() {
			return this.glMapViewRef != null && this.glMapViewRef.get() != null ? ((GlMapView) this.glMapViewRef
					.get()).tileDownloader : null;
		}

		@Override
		public IconProvider getIconLoader() {
			return this.glMapViewRef != null && this.glMapViewRef.get() != null ? ((GlMapView) this.glMapViewRef
					.get()).iconLoader : null;
		}

		@Override
		public MapRenderer getRenderer() {
			return null;
		}
	}

	/**
	 * Wraps storage for the application context; with a null context every path getter returns
	 * null.
	 */
	private static class StoragePaths implements StoragePathSource {
		private final QStorageManager storage;

		public StoragePaths(Context context) {
			if (context != null) {
				this.storage = QStorageManager.getInstance(context
						.getApplicationContext());
			} else {
				this.storage = null;
			}

		}

		@Override
		public String getMapPath() {
			return this.storage != null ? this.storage.getMapPath() : null;
		}

		@Override
		public String getSatPath() {
			return this.storage != null ? this.storage.getSatPath() : null;
		}

		@Override
		public String getConfigPath() {
			return this.storage != null ? this.storage.getConfigPath() : null;
		}

		@Override
		public String getAssetsLoadPath() {
			return this.storage != null ? this.storage.getAssetsLoadPath()
					: null;
		}

		@Override
		public String getRouteBlockPath() {
			return this.storage != null ? this.storage.getRouteBlockPath()
					: null;
		}
	}

	public static class TileDownloader implements TileSource {
		private final WeakReference<GlMapView> glMapViewRef;

		public TileDownloader(GlMapView glMapView) {
			this.glMapViewRef = new WeakReference(glMapView);
		}

		/**
		 * Returns tile bytes, or null when the view is gone, the request log rejects the URL, the
		 * request fails, or a world tile answers with a status other than 200. Two fixed path
		 * prefixes are replaced with UrlBuilder's tile path before UrlBuilder completes the URL.
		 */
		@Override
		public byte[] fetchTile(String url) {
			byte[] data = null;
			if (this.glMapViewRef != null && this.glMapViewRef.get() != null) {
				boolean imgFlag = true;
				// 过滤重复的瓦片请求
				imgFlag = ((GlMapView) this.glMapViewRef.get()).tileRequestLog
						.shouldDownload(url);
				if (!imgFlag) {
					return null;
				} else {
					if (url != null) {
						url = url.replace("/mvd_map", UrlBuilder.getTilePath());
						url = url.replace("/mobile_newmap", UrlBuilder.getTilePath());
					}
					url = UrlBuilder.buildUrl(url);
					boolean isWorldTile = false;
					// A URL carrying styleid, scene and version is treated as a world tile and
					// fetched with a plain HttpURLConnection instead of NetManager.
					if (url.contains("styleid")&& url.contains("scene") && url.contains("version")) {
						isWorldTile = true;
					}
					if (!isWorldTile) {
						String reqUrl = url;
						// JPEG URLs and URLs on the route-block host are sent unchanged; any other
						// URL, such as a .png tile, gets DeviceUtil's request parameters appended.
						if (!url.endsWith(".jpg")&& !url.startsWith("http://closedroadvector.map.qq.com")) {
							reqUrl = url+DeviceUtil.getRequestParams(((GlMapView) this.glMapViewRef
									.get()).contextName);
						}
						// 普通瓦片下载
						NetResponse response;
						try {
							response = NetManager.getInstance().doGet(
										reqUrl, "androidsdk");
							if (response == null) {
								return null;
							}
						} catch (Exception e) {
							return null;
						}
						// 过掉rtt
						if (!url.contains("qt=rtt")) {
							((GlMapView) this.glMapViewRef.get()).tileRequestLog
									.markDownloaded(url);
						}
						// markDownloaded above receives url, not reqUrl, so appended device
						// parameters are not part of the logged key.
						data = response.data;
					} else {
						// 世界图下载
						HttpURLConnection connection = null;
						InputStream inputStream = null;
						try {
							URL sceneUrl = new URL(url);
							connection = (HttpURLConnection) sceneUrl
									.openConnection();
							connection.addRequestProperty("User-Agent",
									"androidsdk");
							// Both timeouts are 10 seconds, given in milliseconds.
							connection.setConnectTimeout(10*1000);
							connection.setReadTimeout(10*1000);

							if (connection.getResponseCode() == 200) {
								inputStream = connection.getInputStream();
								data = FileUtil.readBytes(inputStream);
								if (!url.contains("qt=rtt")) {
									((GlMapView) this.glMapViewRef.get()).tileRequestLog
											.markDownloaded(url);
								}
							}
						} catch (Throwable e) {
							// Any Throwable, errors included, yields null; the finally block still
							// disconnects and closes the stream.
							data = null;
						} finally {
							if (connection != null) {
								connection.disconnect();
							}
							if (inputStream != null) {
								FileUtil.closeQuietly((Closeable) inputStream);
							}
						}
					}
					return data;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Builds the route-block URL from a fixed base plus device identifier, platform, SDK version,
	 * source and network type parameters.
	 */
	private String getRouteBlockUrl() {
		String blockUrl = "http://closedroadvector.map.qq.com/closed_road_v2?iszip=true";
		String imeiParam = "&imei="
				+ DeviceUtil.getImei();
		String platformParam = "&pf=android";
		String versionParam = "&sdkversion=4.0.7";
		String sourceParam = "&p=sdk";
		String netTypeParam = "&nettype="
				+ DeviceUtil.getNetType();
		blockUrl = blockUrl + imeiParam + platformParam + versionParam
				+ sourceParam + netTypeParam;
		return blockUrl;
	}

	private static class IconLoader extends IconSource {
		private final WeakReference<GlMapView> glMapViewRef;

		public IconLoader(GlMapView glMapView) {
			this.glMapViewRef = new WeakReference(glMapView);
		}

		@Override
		public Bitmap loadIcon(String name) {
			// A negative resource id means the icon is read as a named file through loadBitmap;
			// otherwise it is loaded by resource id through DeviceUtil.
			int rid = this.getResourceId(name);
			String configName;
			if (rid < 0) {
				configName = this.getFileName(name);
			} else {
				configName = Integer.toString(rid);
			}
			Bitmap bitmap = null;

			// The in-memory lookups, AssetBitmaps and then the built-in icons, need no live view,
			// and a bitmap found there is returned unscaled.
			bitmap = AssetBitmaps.get(name);

			if (null == bitmap) {
				bitmap = DeviceUtil.builtinIcons.getBitmap(name);
			}

			if (this.glMapViewRef != null
					&& this.glMapViewRef.get() != null) {
				// An OutOfMemoryError while loading or scaling is swallowed, so the method returns
				// whatever bitmap was last assigned, possibly null.
				try {
					if (null == bitmap) {
						if (rid < 0) {
							bitmap = this.glMapViewRef.get().loadBitmap(
									this.glMapViewRef.get().getContext(),
									configName);
						} else {
							bitmap = DeviceUtil.loadBitmap(this.glMapViewRef
									.get().getContext(), rid);
						}
						// Only freshly loaded bitmaps are scaled: the five poi_icon variants and
						// any mapcfg_ name except mapcfg_window.png, e.g. mapcfg_road.png on a
						// density of 3 is scaled by 1.5.
						if (null != bitmap) {
							if (!StringUtil.isEmpty(name)) {
								// 按屏幕密度缩放
								if (name.equals("poi_icon.png") || name.equals("poi_icon_navi.png") ||name.equals("poi_icon_dark.png")||name.equals("poi_icon_sat.png")||name.equals("poi_icon_indoor.png")) {
									bitmap = BitmapScaler.scale(bitmap, 
											((GlMapView) this.glMapViewRef.get()).mDensityScale);
								} else if (name.startsWith("mapcfg_") && !name.equals("mapcfg_window.png")) {
									bitmap = BitmapScaler.scale(bitmap, 
											((GlMapView) this.glMapViewRef.get()).mDensityScale);
								}
							}
						}
					}
				} catch (OutOfMemoryError e) {
				}
			}
			return bitmap;
		}

		@Override
		public String getIconKey(GeoPoint geoPoint) {
			// Always null; no key is derived from the point.
			return null;
		}
	}
}
