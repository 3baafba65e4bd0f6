/*
 * Preloads ads for one placement and serves them back later from a file cache. requestAdIfReady or
 * requestAds sends a preload request through AdLoader. On success, handleAdResponse checks the
 * response, rewrites the placement's cache file under a shared lock, then walks each ad: it
 * follows links into other placements, starts image loads and starts video downloads. Later,
 * loadAds reads that file back through parseCachedAds, which follows the same links and attaches
 * times from recordCacheTime. filterTodayAds then keeps only ads whose image is on disk and which
 * carry today's date label. Values given to setSessionId and setLoadStartTime are read when a
 * request is built and when load events are reported, so set them first.
 */
package com.qq.e.comm.plugin.adload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.adload2.AdLoader;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.image.ImageLoadCallback;
import com.qq.e.comm.plugin.image.ImageLoadResult;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.ad.model.LayoutConfig;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdRequestInfo;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.RequestBuilder;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.splash.SplashConfig;
import com.qq.e.comm.plugin.splash.SplashUtil;
import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.strategy.StrategyUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used only through the eager singleton, because the constructor is private. Most outcomes are
 * reported as numbered StatReporter events, not returned to the caller.
 */
public class AdPreloader extends ProviderBridge {
   /**
    * Guards the per-placement cache directory and file, so a read in parseCachedAds cannot run
    * while handleAdResponse is deleting and rewriting them.
    */
   private final Object lock = new Object();
   private static final AdPreloader instance = new AdPreloader();
   /**
    * Maps a media URL (an item's extra JSON value) to the millisecond time recordCacheTime stored
    * for it. A concurrent map lets puts and reads run on different threads without the lock. It is
    * cleared in full on every cache rewrite, for any placement.
    */
   private Map<String, Long> cacheTimestamps = new ConcurrentHashMap();
   /**
    * Sent as the request sign in requestAds.
    */
   private String sessionId;
   /**
    * Passed as the time value of load events 2011007 and 2011008.
    */
   private long loadStartTime;

   // Keeps the cached ads whose layout configs carry the current date label.
   public static List<AdItem> filterTodayAds(List<AdItem> ads) {
      // Counts reported only when nothing survives. uncachedCount holds ads whose image file is
      // absent; unmatchedCount holds cached ads with no config for today, or ads that AdDataUtil
      // filters out.
      ArrayList result = new ArrayList();
      int uncachedCount = 0;
      int unmatchedCount = 0;
      if(ads != null && ads.size() > 0) {
         // Uses a fixed time zone named by a decrypted string rather than the device default, so
         // the label does not change with the phone's zone setting.
         Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(decrypt_string.decrypt(new int[] {3979,204,198,223,160,179})));
         // Locale.US keeps the formatted digits in plain ASCII on every device. The label is
         // compared with String.equals, so it must match config labels character for character.
         String currentDate = (new SimpleDateFormat(decrypt_string.decrypt(new int[] {21823,70,70,70,70,18,114,114,18,91,91}), Locale.US)).format(calendar.getTime());

         for(AdItem ad : ads) {
            // The image check comes first, so an ad without its image on disk is counted as
            // uncached even if it has a config for today.
            if(!isAdCached(ad)) {
               ++uncachedCount;
               continue;
            }

            boolean matched = false;
            // Only configs labelled today are kept. For example, an ad with three configs, one of
            // them labelled today, is returned with that single config.
            ArrayList<LayoutConfig> matchedConfigs = new ArrayList<>();
            List<LayoutConfig> configs = ad.getChildren();
            if(configs != null && configs.size() > 0) {
               for(LayoutConfig config : configs) {
                  if(currentDate.equals(config.getLabel())) {
                     matchedConfigs.add(config);
                     matched = true;
                  }
               }
            }

            if(matched && !AdDataUtil.shouldFilter(ad)) {
               // This changes the caller's AdItem in place, replacing its full config list with
               // the matched subset.
               ad.setChildren(matchedConfigs);
               result.add(ad);
            } else {
               ++unmatchedCount;
            }
         }
      }

      // Also fires for null or empty input, with both counts at 0.
      if(result.size() == 0) {
         StatReporter.report(1013011, (ReportParams)null, Integer.valueOf(uncachedCount), Integer.valueOf(unmatchedCount), (ReportParams2)null);
      }

      return result;
   }

   /**
    * Builds a single stat event with the given time, an int parameter of 0 and the report params,
    * then sends it.
    */
   private static void reportLoadEvent(int eventId, ReportParams reportParams, long time) {
      StatParams statParams = new StatParams(eventId);
      statParams.setLongParam(time);
      statParams.setIntParam(0);
      statParams.setAdInfo(reportParams);
      StatReporter.report(statParams);
   }

   private void downloadVideo(AdInfo adInfo, ReportParams reportParams, int retryNumber) {
      // Bitmask gate: the setting defaults to -1, which has every bit set, so any positive flag
      // passes when the setting is absent. For example, setting 6 with flag 2 gives 2 and the
      // download proceeds; with flag 1 it gives 0, so the code logs a warning and reports 1012010.
      if((PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[] {38528,240,242,229,236,239,225,228,210,229,243,206,229,244,247,239,242,235}), -1) & PluginManager.getInstance().getPluginDirectory().getConfigType().getFlag()) <= 0) {
         GDTLogger.w(decrypt_string.decrypt(new int[] {396,89823,86977,100914,88203,96008,98013,98128,97783,87559,85889,96938,87428,104712,86828,102129,90099,87494,101576,93980,96008,91885,85882,130688,100987,89489,100953,219,197,202,197,94755,88335,78222,88078,85825,91781,103522,104724,100987,98776,97655,88622,91777}));
         StatReporter.report(1012010, reportParams, Integer.valueOf(retryNumber));
      } else {
         // The item's extra JSON value is the download URL. Its md5-derived name becomes the file
         // name inside the inner temp dir.
         String downloadUrl = adInfo.getExtraJson();
         File tempDir = FileUtils2.getInnerTempDir();
         String fileName = FileUtils2.md5Name(downloadUrl);
         File cachedFile = FileUtils2.getCachedFile(downloadUrl);
         // A download starts only when no cached file exists. If one does, nothing is downloaded
         // and nothing is reported.
         if(cachedFile == null || !cachedFile.exists()) {
            DownloadRequest.DownloadRequestBuilder builder = (new DownloadRequest.DownloadRequestBuilder()).setUrl(downloadUrl).setDir(tempDir).setFileName(fileName).setReportParams(reportParams).setReportUrl(StrategyUtil.buildReportUrl(StrategyUtil.getErrorMessage(decrypt_string.decrypt(new int[] {32098,20,1,16,18})), adInfo.getLoader()));
            // For style-B eligible ads, the ratio decides what happens. A zero ratio skips the
            // download and reports 1400014. A fractional ratio sets a rate limit derived from the
            // ratio and the ad size. Any other ratio leaves the download unlimited.
            if(StrategyUtil.isStyleBEligible(adInfo)) {
               double ratio = adInfo.getRatio();
               if(StrategyUtil.isZero(ratio)) {
                  StatReporter.report(1400014, reportParams);
                  return;
               }

               if(StrategyUtil.isFraction(ratio)) {
                  builder.setRateLimit(StrategyUtil.limitRate(ratio, adInfo.getSize()));
               }
            }

            // Completion reports 1012017 and failure reports 1012016, both tagged with the retry
            // number.
            ResourceCache.getInstance().download(builder.build(), new DownloadCallback() {
               @Override
               public void onCompleted(File file, long size) {
                  StatReporter.report(1012017, reportParams, Integer.valueOf(retryNumber));
               }

               @Override
               public void onFailed(DownloadError error) {
                  StatReporter.report(1012016, reportParams, Integer.valueOf(retryNumber));
               }
            });
         }

      }
   }

   /**
    * Looks for the image under the plugin cache dir, named by hashKey of the package name. That is
    * the same value handed to ImageLoader.load during preload.
    */
   private static boolean isAdCached(AdItem ad) {
      File imageFile = new File(FileUtils2.getPluginCacheDir(), FileUtils2.hashKey(ad.getPackageName()));
      if(!imageFile.exists()) {
         return false;
      } else {
         return true;
      }
   }

   public static AdPreloader getInstance() {
      return instance;
   }

   /**
    * Top-level entry used by the load callback; with no parent item, no link matching takes place.
    */
   private void handleAdResponse(JSONObject json, AdType adType, LoadPolicy policy, String packageName, String sourcePackageName, String apkUrl, AdListener adListener, String downloadKey, int retryNumber) {
      this.handleAdResponse(json, adType, policy, packageName, sourcePackageName, apkUrl, adListener, downloadKey, (AdItem)null, retryNumber);
   }

   /**
    * Checks the response in order: top-level code, data object, this placement's entry, then the
    * placement's own code. The first failure reports 1012005 and stops. A missing or empty ad
    * array also reports load event 2011007.
    */
   private void handleAdResponse(JSONObject json, AdType adType, LoadPolicy policy, String packageName, String sourcePackageName, String apkUrl, AdListener adListener, String downloadKey, AdItem parentAdItem, int retryNumber) {
      ReportParams adReportParams = (new ReportParams()).setPosId(sourcePackageName).setAdType(adType);
      if(json.optInt(decrypt_string.decrypt(new int[] {27977,59,44,61})) != 0) {
         StatReporter.report(1012005, adReportParams, Integer.valueOf(retryNumber));
      } else {
         JSONObject placements = json.optJSONObject(decrypt_string.decrypt(new int[] {58432,36,33,52,33}));
         if(placements == null) {
            StatReporter.report(1012005, adReportParams, Integer.valueOf(retryNumber));
         } else {
            // The placement entry is looked up by sourcePackageName, which requestAds also sends
            // as the pos id.
            JSONObject placement = placements.optJSONObject(sourcePackageName);
            if(placement == null) {
               StatReporter.report(1012005, adReportParams, Integer.valueOf(retryNumber));
            } else {
               int retCode = placement.optInt(decrypt_string.decrypt(new int[] {21232,130,149,132}));
               if(retCode != 0) {
                  StatReporter.report(1012005, adReportParams, Integer.valueOf(retryNumber));
                  Logger2.log(decrypt_string.decrypt(new int[] {439,199,197,210,219,216,214,211,151,211,214,195,214,151,210,197,197,216,197,151,212,216,211,210,151,138,151}) + retCode, new Object[0]);
               } else {
                  JSONArray adArray = placement.optJSONArray(decrypt_string.decrypt(new int[] {42753,109,104,114,117}));
                  if(adArray != null) {
                     int adCount = adArray.length();
                     if(adCount > 0) {
                        for(int i = 0; i < adCount; ++i) {
                           // Template info is always filled with the SPLASH type, whatever adType
                           // was passed.
                           TemplateLoader.getInstance().fillTemplateInfo(AdType.SPLASH, adArray.optJSONObject(i));
                        }

                        ReportParams2 proParams = new ReportParams2();
                        // The number of ads received is attached to event 1012006.
                        proParams.put(decrypt_string.decrypt(new int[] {27570,209,220,198}), Integer.valueOf(adCount));
                        StatReporter.report(1012006, adReportParams, Integer.valueOf(retryNumber), Integer.valueOf(0), proParams);
                        JSONObject cacheJson = new JSONObject();
                        // The cache file holds the array under a decrypted key. putValue also adds
                        // this placement's settings value, and parseCachedAds restores it through
                        // storeValue.
                        String ads_pub = decrypt_string.decrypt(new int[] {29319,235,238,244,243});
                        try {
                           cacheJson.putOpt(ads_pub, adArray);
                           this.putValue(sourcePackageName, cacheJson);
                        } catch (JSONException je) {
                           Logger2.log(je.getMessage(), je);
                        }

                        Object lock = this.lock;
                        // Under the lock, the code deletes the old directory (reporting 1012007)
                        // and recreates it; a mkdirs failure is only logged. It then resets the
                        // splash preload state, clears every recorded media time and writes the
                        // new file (reporting 1012008).
                        synchronized(lock) {
                           File cacheDir = FileUtils2.getFileInDataDir(sourcePackageName);
                           if(cacheDir.exists()) {
                              FileUtils2.deleteRecursively(cacheDir);
                              StatReporter.report(1012007, adReportParams, Integer.valueOf(retryNumber));
                           }

                           if(!cacheDir.mkdirs()) {
                              Logger2.log(decrypt_string.decrypt(new int[] {53865,25,27,12,5,6,8,13,73,10,27,12,8,29,12,73,10,8,10,1,12,73,13,0,27,73,12,27,27,6,27}), new Object[0]);
                           }

                           SplashUtil.onPreloadCacheReset(sourcePackageName);
                           this.cacheTimestamps.clear();
                           Logger2.log(decrypt_string.decrypt(new int[] {61148,172,174,185,176,179,189,184,252,114501,114617,110755,113302,101292,101810}), new Object[0]);
                           File cacheFile = FileUtils2.getAbsoluteFileInDataDir(sourcePackageName);
                           FileUtils2.writeTextQuietly(cacheFile, cacheJson.toString());
                           StatReporter.report(1012008, adReportParams, Integer.valueOf(retryNumber));
                        }

                        // Every ad is written to the cache above before this loop runs, even if
                        // the loop stops early.
                        for(int i = 0; i < adArray.length(); ++i) {
                           AdItem item = new AdItem(packageName, sourcePackageName, apkUrl, downloadKey, adArray.optJSONObject(i), policy);
                           // True only during recursion while the parent is still unlinked, and
                           // only when this item's ad slot equals the parent's action text and its
                           // landing URL equals the parent's description2.
                           boolean matchesParent = parentAdItem != null && parentAdItem.getParent() == null && item.getAdSlot().equals(parentAdItem.getActionText()) && item.getLandingUrl3().equals(parentAdItem.getDescription2());
                           // An item pointing to another placement pulls that placement's ads too,
                           // unless it is the item the parent links to
                           if(!matchesParent && !TextUtils.isEmpty(item.getActionText()) && !TextUtils.isEmpty(item.getDescription2()) && !sourcePackageName.equals(item.getActionText())) {
                              // The recursion reuses the same response, looking up the placement
                              // named by the item's action text. That placement's cache file is
                              // rewritten too, and the recorded media times are cleared again. The
                              // check against sourcePackageName stops an item from pointing back
                              // at its own placement.
                              this.handleAdResponse(json, adType, policy, packageName, item.getActionText(), apkUrl, adListener, downloadKey, item, retryNumber);
                           }

                           Logger2.log(decrypt_string.decrypt(new int[] {46200,8,10,29,20,23,25,28,88,13,23,17,28,66}) + item.getLandingUrl3() + decrypt_string.decrypt(new int[] {47011,131,129448,80094,123229,116196,153}) + FileUtils2.hashKey(item.getPackageName()), new Object[0]);
                           ReportParams finalReportParams = adReportParams;
                           // Image events: 1012013 when the load starts, then 1012012 for a cache
                           // hit, 1012014 for a fresh load, or 1012015 for a failure.
                           StatReporter.report(1012013, adReportParams);
                           ImageLoader.getInstance().load(item.getPackageName(), new ImageLoadCallback() {
                              @Override
                              public void onFailed(String url, int errorResultCode, Exception ex) {
                                 StatReporter.report(1012015, finalReportParams, Integer.valueOf(retryNumber));
                              }

                              @Override
                              public void onLoaded(String url, ImageView imageView, ImageLoadResult imageLoadResult) {
                                 StatReporter.report(imageLoadResult.isFromCache()?1012012:1012014, finalReportParams, Integer.valueOf(retryNumber));
                              }
                           });
                           // Only items with a non-empty extra JSON value get a video download,
                           // reported first as 1012011.
                           if(!TextUtils.isEmpty(item.getExtraJson())) {
                              Logger2.log(decrypt_string.decrypt(new int[] {31494,118,116,99,106,105,103,98,38,79117,128123,127680,123799,60}) + FileUtils2.md5Name(item.getExtraJson()), new Object[0]);
                              StatReporter.report(1012011, finalReportParams, Integer.valueOf(retryNumber));
                              this.downloadVideo(item, finalReportParams, retryNumber);
                           }

                           // Stop once the item linked from the parent has been found
                           if(matchesParent) {
                              // Links the parent to this item. The break skips image loads and
                              // downloads for the remaining items of the linked placement.
                              parentAdItem.setParent(item);
                              break;
                           }

                           adReportParams = finalReportParams;
                        }
                     } else {
                        // The array is present but empty; this is reported like the missing-array
                        // case below.
                        StatReporter.report(1012005, adReportParams, Integer.valueOf(retryNumber));
                        reportLoadEvent(2011007, adReportParams, this.loadStartTime);
                        Logger2.log(decrypt_string.decrypt(new int[] {54951,215,213,194,203,200,198,195,135,195,198,211,198,135,194,213,213,200,213,135,198,195,135,203,206,212,211,135,203,194,201,192,211,207,135,154,135,151}), new Object[0]);
                     }
                  } else {
                     StatReporter.report(1012005, adReportParams, Integer.valueOf(retryNumber));
                     reportLoadEvent(2011007, adReportParams, this.loadStartTime);
                     Logger2.log(decrypt_string.decrypt(new int[] {54951,215,213,194,203,200,198,195,135,195,198,211,198,135,194,213,213,200,213,135,198,195,135,203,206,212,211,135,203,194,201,192,211,207,135,154,135,151}), new Object[0]);
                  }
               }
            }
         }
      }

   }

   /**
    * Reads the cache without a network call, then keeps today's ads. Event 2011008 fires only when
    * the cache had ads but none survived, for example 3 cached ads with none labelled for today.
    * An empty cache does not trigger it.
    */
   public List<AdItem> loadAds(String packageName, String sourcePackageName, String apkUrl, String downloadKey, AdType adType, LoadPolicy policyNum) {
      List modelList = this.queryAds(packageName, sourcePackageName, apkUrl, downloadKey, adType, policyNum);
      List filtered = filterTodayAds(modelList);
      if(modelList.size() > 0 && filtered.size() <= 0) {
         ReportParams reportParam = (new ReportParams()).setPosId(sourcePackageName);
         reportLoadEvent(2011008, reportParam, this.loadStartTime);
      }

      return filtered;
   }

   /**
    * Rebuilds AdItems from the placement's cache file, following links into other placements the
    * same way handleAdResponse does. Parse failures are only logged and give an empty list.
    */
   public List<AdItem> parseCachedAds(String packageName, String sourcePackageName, String apkUrl, String downloadKey, AdType adType, LoadPolicy policyNum, AdItem parentAdItem) {
      ArrayList adItems = new ArrayList();
      if(!TextUtils.isEmpty(sourcePackageName)) {
         String cacheJson = null;
         // Only the read happens under the lock; parsing runs outside it on the string already
         // read.
         synchronized(this.lock) {
            File cacheFile = FileUtils2.getAbsoluteFileInDataDir(sourcePackageName);
            cacheJson = FileUtils2.readFileAsString(cacheFile);
         }

         if(!TextUtils.isEmpty(cacheJson)) {
            JSONArray adArray = null;
            String info = decrypt_string.decrypt(new int[] {53772,87});
            JSONObject adInfo;
            // Content starting with the decrypted prefix is parsed as a bare JSON array. Anything
            // else is read as the object handleAdResponse writes, whose settings value storeValue
            // then restores.
            if(cacheJson.startsWith(info)) {
               try {
                  adArray = new JSONArray(cacheJson);
               } catch (JSONException arrayException) {
                  Logger2.log(arrayException.getMessage(), arrayException);
               }
            } else {
               try {
                  adInfo = new JSONObject(cacheJson);
                  adArray = adInfo.optJSONArray(decrypt_string.decrypt(new int[] {14016,172,169,179,180}));
                  this.storeValue(sourcePackageName, adInfo);
               } catch (JSONException objectException) {
                  Logger2.log(objectException.getMessage(), objectException);
               }
            }

            if(adArray != null && adArray.length() > 0) {
               Context appContext = PluginManager.getInstance().getAppContext();

               for(int i = 0; i < adArray.length(); ++i) {
                  adInfo = adArray.optJSONObject(i);
                  // Ads whose install state is not 0 are logged and skipped, so they are never
                  // linked or returned.
                  if(AdDataUtil.getApkInstallState(appContext, adInfo) != 0) {
                     Logger2.log(decrypt_string.decrypt(new int[] {36856,136,138,157,148,151,153,156,216,158,145,148,140,157,138,194}) + adInfo.optString(decrypt_string.decrypt(new int[] {61331,230,252,250,247})), new Object[0]);
                  } else {
                     AdItem adItem = new AdItem(packageName, sourcePackageName, apkUrl, downloadKey, adInfo, policyNum);
                     if(!TextUtils.isEmpty(adItem.getExtraJson())) {
                        // Attaches the time recordCacheTime stored for this media URL, if any.
                        Long cacheTime = (Long)this.cacheTimestamps.get(adItem.getExtraJson());
                        if(cacheTime != null) {
                           adItem.setLastUpdate(cacheTime.longValue());
                        }
                     }

                     // The item is added before the link check, so a matched item is also in the
                     // returned list.
                     adItems.add(adItem);
                     boolean matchesParent = parentAdItem != null && parentAdItem.getParent() == null && adItem.getAdSlot().equals(parentAdItem.getActionText()) && adItem.getLandingUrl3().equals(parentAdItem.getDescription2());
                     if(!matchesParent && !TextUtils.isEmpty(adItem.getActionText()) && !TextUtils.isEmpty(adItem.getDescription2()) && !sourcePackageName.equals(adItem.getActionText())) {
                        // The returned list is ignored; the call matters because it links adItem
                        // to its match through setParent.
                        this.parseCachedAds(packageName, adItem.getActionText(), apkUrl, downloadKey, adType, policyNum, adItem);
                     }

                     if(matchesParent) {
                        parentAdItem.setParent(adItem);
                        // Once the parent is linked, the scan of this placement ends and the items
                        // gathered so far are returned.
                        return adItems;
                     }
                  }
               }
            }
         }
      }

      return adItems;
   }

   public void setLoadStartTime(long time) {
      this.loadStartTime = time;
   }

   private AdPreloader() {
   }

   /**
    * Reports 1012001, then applies the same bitmask gate as downloadVideo, using a different
    * setting. When blocked, it sends 100052 at once with the flag and stops.
    */
   public void requestAds(AdType adType, LoadPolicy policy, String packageName, String sourcePackageName, String apkUrl, AdListener adListener, String downloadKey, LoadAdParams loadAdParams, int retryNumber) {
      ReportParams adReportParams = (new ReportParams()).setPosId(sourcePackageName);
      StatReporter.report(1012001, adReportParams, Integer.valueOf(retryNumber));
      int plugInId = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[] {62536,56,58,45,36,39,41,44,6,45,60,63,39,58,35}), -1);
      ConfigType configType = PluginManager.getInstance().getPluginDirectory().getConfigType();
      if((plugInId & configType.getFlag()) <= 0) {
         StatReporter.reportNow(100052, adReportParams, Integer.valueOf(configType.getFlag()));
         GDTLogger.w(decrypt_string.decrypt(new int[] {49781,105766,102456,84427,105330,111857,113956,113833,114190,103934,101496,112979,104061,88817,102613,85256,105482,103999,111857,107796,101507,81273,84354,106088,84384,34,60,51,60,111066,105206,127607,105463,101560,107900,87963,88813,84354,82465,114318,104919,107896}));
      } else {
         Logger2.log(decrypt_string.decrypt(new int[] {6609,161,163,180,189,190,176,181,241,83665,81946}), new Object[0]);
         StatReporter.report(1012003, adReportParams, Integer.valueOf(retryNumber));
         AdResponse adResponse = new AdResponse(adType, sourcePackageName);
         AdRequestParams adRequestParams = new AdRequestParams();
         // Preload request for one ad with sort 2. Max retries comes from a setting and defaults
         // to 10.
         adRequestParams.setPreloadFlag(1);
         adRequestParams.setPosId(sourcePackageName);
         adRequestParams.setApkUrl(apkUrl);
         adRequestParams.setAdCount(1);
         adRequestParams.setMaxRetries(PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[] {28216,75,72,84,89,75,80,104,74,93,84,87,89,92,121,92,123,87,77,86,76}), 10));
         adRequestParams.setSort(2);
         adRequestParams.setConfig(adType);
         adRequestParams.setPolicy(policy);
         adRequestParams.setSign(this.sessionId);
         adRequestParams.setAdList(TemplateLoader.getInstance().getTemplateInfos(adType));
         // When no size info is found for this type and screen width, width and height stay unset.
         AdRequestInfo adRequestInfo = RequestBuilder.resolveSizeType(adType, PluginManager.getInstance().getPluginDirectory().getScreenWidth());
         if(adRequestInfo != null) {
            adRequestParams.setHeight(adRequestInfo.getHeight());
            adRequestParams.setWidth(adRequestInfo.getWidth());
         }
         adRequestParams.setUserId(SplashUtil.getUin(sourcePackageName));
         // When loadAdParams is given, its uin replaces the user id set just above.
         if(loadAdParams != null) {
            adRequestParams.setUserId(loadAdParams.getUin());
            adRequestParams.setToken(loadAdParams.getLoginOpenid());
            adRequestParams.setNonce(loadAdParams.getLoginAppId());
            adRequestParams.setHeaders(loadAdParams.getDevExtra());
         }

         adRequestParams.setBlocked(SplashConfig.isBlocked());
         // The call is asynchronous. Success passes the JSON to handleAdResponse; an error is
         // logged and reported as 1012004.
         AdLoader.loadAd(adRequestParams, adResponse, new AdLoader.LoadCallback() {
            @Override
            public void onSuccess(JSONObject response) {
               AdPreloader.this.handleAdResponse(response, adType, policy, packageName, sourcePackageName, apkUrl, adListener, downloadKey, retryNumber);
            }

            @Override
            public void onError(AdError2 error) {
               GDTLogger.e(decrypt_string.decrypt(new int[] {27864,128092,81528,123813,79337,123389,103385}), error);
               StatReporter.report(1012004, adReportParams, Integer.valueOf(retryNumber));
            }
         });
      }
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   /**
    * Cache lookup with no parent and no date filter, unlike loadAds.
    */
   public List<AdItem> queryAds(String packageName, String sourcePackageName, String apkUrl, String downloadKey, AdType adType, LoadPolicy policyNum) {
      return this.parseCachedAds(packageName, sourcePackageName, apkUrl, downloadKey, adType, policyNum, (AdItem)null);
   }

   /**
    * When preload is disabled for the placement, it logs an error and reports 1012002 without the
    * retry number; otherwise it calls requestAds.
    */
   public void requestAdIfReady(AdType adType, LoadPolicy policy, String packageName, String sourcePackageName, String apkUrl, AdListener adListener, String downloadKey, LoadAdParams loadAdParams, int retryNumber) {
      ReportParams adReportParams = (new ReportParams()).setPosId(sourcePackageName);
      if(!SplashUtil.isPreloadEnabled(sourcePackageName)) {
         GDTLogger.e(decrypt_string.decrypt(new int[] {7316,228,230,241,248,251,245,240,180,99344,85556,103401,102551,92604,103251,86554,99333,90837}));
         StatReporter.report(1012002, adReportParams);
      } else {
         this.requestAds(adType, policy, packageName, sourcePackageName, apkUrl, adListener, downloadKey, loadAdParams, retryNumber);
      }

   }

   /**
    * Empty URLs are ignored. The stored time is read by parseCachedAds and dropped at the next
    * cache rewrite.
    */
   public void recordCacheTime(String mediaUrl) {
      if(!TextUtils.isEmpty(mediaUrl)) {
         this.cacheTimestamps.put(mediaUrl, Long.valueOf(System.currentTimeMillis()));
      }
   }
}
