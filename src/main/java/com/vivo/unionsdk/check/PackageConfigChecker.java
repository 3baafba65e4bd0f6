/*
 * Loads a resource file bundled in the assets, parses it into a ManifestData that lists expected
 * components, meta-data and resource names, and compares it with the installed package's details
 * loaded through PluginLoader. Every discrepancy becomes one text line in the shared problems
 * list. doTask drives the run: it opens, reads and parses the asset, loads the package details,
 * then runs the activity, provider, receiver, service, meta-data, asset-config and resource checks
 * in that order. After the checks, reportProblems logs the collected lines between a header and
 * footer and throws IllegalArgumentException when at least one problem was recorded. The checks
 * only append, so their order decides only the order of lines in the report.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.PackageDetails;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the components, meta-data and resources listed in a bundled asset
 * against the details of the installed package. Specifically, this class
 * checks for:
 * <ul>
 * <li>Conflicting providers</li>
 * <li>Conflicting receivers</li>
 * <li>Missing services</li>
 * <li>Missing activities and mismatching activity properties</li>
 * <li>Conflicting activity aliases</li>
 * <li>Missing or mismatching meta-data</li>
 * <li>Conflicting resources</li>
 * </ul>
 */
class PackageConfigChecker extends SafetyTask {
  /**
   * Application context taken in the constructor; all asset opening, resource lookup and
   * package-name queries go through it.
   */
  private Context context;
  /**
   * One message per discrepancy, appended by every check and read by reportProblems. Nothing in
   * this class clears it, so it keeps whatever earlier calls on the same instance added.
   */
  private ArrayList<String> problems;
  
  PackageConfigChecker(Context context) {
    problems = new ArrayList<String>();
    this.context = context.getApplicationContext();
  }

  /**
   * Joins every problem with a fixed separator string, wraps the result in a header and footer,
   * logs it, and fails the task when anything was found.
   */
  private void reportProblems() {
    StringBuilder buff = new StringBuilder();
    for (String problem : problems) {
      buff.append(problem + decrypt_string.decrypt(new int[]{53559, 61, 62}));
    }
    // An empty builder means nothing was appended, so a fixed placeholder text is used instead and
    // the log still gets a body between header and footer.
    if (TextUtils.isEmpty(buff.toString())) {
      buff.append(decrypt_string.decrypt(new int[]{38564, 244, 197, 215, 215, 133, 174, 173}));
    }
    final String header = decrypt_string.decrypt(new int[]{4892, 22, 79, 121, 112, 122, 60, 95, 116, 121, 127,
        119, 60, 78, 121, 111, 105, 112, 104, 60, 78, 121, 108, 115, 110, 104, 38, 22, 21, 54, 54, 54, 54, 54, 54,
        54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54,
        54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 22, 21});
    final String footer = decrypt_string.decrypt(new int[]{46470, 172, 172, 172, 172, 172, 172, 172, 172, 172,
        172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172,
        172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172, 172});
    String ret = header + buff.toString() + footer;
    // Logged at info level in both outcomes, so a clean run also leaves a report in the log.
    LOG.i(decrypt_string.decrypt(new int[]{29473, 114, 68, 77, 71, 117, 68, 82, 85}), ret);
    // The exception message is the same text that was logged, so the caller sees every problem at
    // once rather than only the first.
    if (!problems.isEmpty()) {
      throw new IllegalArgumentException(header + buff.toString() + footer);
    }
  }

  // 检查META-DATA数据项
  private void checkMetaData(ManifestData manifestData, PackageDetails reportedPackageDetails) {
    // Each entry listed in the asset must appear in the package's meta-data Bundle as a non-empty
    // string. When the listed value is non-empty it must also equal the installed value exactly;
    // when it is empty, any non-empty installed value is accepted. Example: listed "1" with
    // installed "2" is reported, listed "" with installed "abc" passes.
    ArrayList<MetaDataEntry> metaDataList = manifestData.getMetaDataList();
    Bundle report = reportedPackageDetails.getMetaData();
    if (metaDataList.isEmpty()) {
      return;
    }

    final String missingProblem = decrypt_string.decrypt(new int[]{45913, 20, 60, 45, 56, 116, 61, 56, 45, 56, 121,
        52, 48, 42, 42, 60, 61, 99, 121});
    // A null Bundle means the package has no meta-data at all, so every listed entry is reported
    // as missing without any value comparison.
    if (report == null) {
      // META-DATA for application is missing
      for (MetaDataEntry entry : metaDataList) {
        String key = entry.getName();
        problems.add(missingProblem + key);
      }
      return;
    }
    for (MetaDataEntry entry : metaDataList) {
      String key = entry.getName();
      String value = entry.getValue();
      // Bundle.getString yields null for a key whose value is not a String, so meta-data stored as
      // an integer or boolean is reported as missing here.
      String other = report.getString(key);
      if (TextUtils.isEmpty(other)) {
        // 缺少META-DATA项
        problems.add(missingProblem + key);
        continue;
      }
      if (!TextUtils.isEmpty(value)) {
        if (!value.equals(other)) {
          // META-DATA项的值错误
          problems.add(decrypt_string.decrypt(new int[]{62829, 32, 8, 25, 12, 64, 9, 12, 25, 12, 77, 27, 12, 1,
              24, 8, 77, 8, 31, 31, 2, 31, 87, 77}) + key);
          continue;
        }
      }
    }
  }
  
  // 检查Service是否丢失
  private void checkMissingComponents(ManifestData manifestData,
      PackageDetails reportedPackageDetails) {
    // Every service name listed in the asset must be a key of the package's component map; an
    // absent key adds a problem naming it. Present entries are not compared further.
    Map<String, ComponentEntry> serviceMap = reportedPackageDetails.getComponentMap();
    for (ComponentEntry entry : manifestData.getServices()) {
      String key = entry.getName();
      ComponentEntry map = serviceMap.get(key);
      if (map == null) {
        problems.add(decrypt_string.decrypt(new int[]{61176, 168, 157, 138, 149, 145, 139, 139, 145, 151, 150,
            216, 149, 145, 139, 139, 157, 156, 194, 216}) + key);
        continue;
      }
    }
  }

  // 检查Receiver是否冲突
  private void checkConflictingReceivers(ManifestData manifestData,
      PackageDetails reportedPackageDetails) {
    // The rule is the reverse of the service check: a receiver listed in the asset that already
    // exists in the package is a conflict, while an absent one is fine.
    Map<String, ActivityEntry> receiverMap =
        reportedPackageDetails.getReceiverMap();
    for (ActivityEntry entry : manifestData.getReceivers()) {
      String key = entry.getName();
      ActivityEntry map = receiverMap.get(key);
      if (map != null) {
        problems.add(decrypt_string.decrypt(new int[]{2369, 19, 36, 34, 36, 40, 55, 36, 51, 97, 52, 47, 47, 36,
            34, 36, 50, 50, 32, 51, 56, 123, 97}) + key);
        continue;
      }
    }
  }

  // 检查Provider是否冲突
  private void checkConflictingGroups(ManifestData manifestData,
      PackageDetails reportedPackageDetails) {
    // Same conflict rule as for receivers, applied to providers: presence of a listed name in the
    // package's provider map adds a problem.
    Map<String, ComponentEntry> providerMap =
        reportedPackageDetails.getProviderMap();
    for (ComponentEntry entry : manifestData.getProviders()) {
      String key = entry.getName();
      ComponentEntry map = providerMap.get(key);
      if (map != null) {
        problems.add(decrypt_string.decrypt(new int[]{45059, 80, 102, 113, 117, 106, 96, 102, 35, 118, 109, 109,
            102, 96, 102, 112, 112, 98, 113, 122, 57, 35}) + key);
        continue;
      }
    }
  }

  @Override
  public void doTask() {
    final String logMessage = decrypt_string.decrypt(new int[]{52468, 135, 145, 152, 146, 160, 145, 135, 128, 212,
        145, 140, 151, 145, 132, 128, 157, 155, 154, 206, 212});
    // Log tag shared by the error logs below.
    final String TAG = decrypt_string.decrypt(new int[]{8588, 223, 233, 224, 234, 216, 233, 255, 248});
    byte[] manifestStream = null;
    InputStream inputStream = null;
    try {
      try {
        // Opens the asset by a fixed name; the whole run depends on this file.
        inputStream = context.getAssets().open(decrypt_string.decrypt(new int[]{15570, 164, 187, 164, 189, 167,
            188, 187, 189, 188, 161, 182, 185, 253, 164, 187, 164, 189, 167, 188, 187, 189, 188, 177, 186, 183, 177,
            185, 190, 187, 161, 166, 252, 170, 191, 190}));
      } catch (IOException e) {
        // A failed open is logged and the stream left null so the check below handles it the same
        // way as a null result.
        LOG.e(TAG, logMessage, e);
        inputStream = null;
      }
      // Without the asset nothing can be compared, so a problem is recorded and the run stops
      // here; the finally block still closes the stream.
      if (inputStream == null) {
        problems.add(decrypt_string.decrypt(new int[]{51401, 135, 166, 189, 233, 175, 166, 188, 167, 173, 233,
            175, 160, 165, 172, 233, 238, 191, 160, 191, 166, 188, 167, 160, 166, 167, 170, 161, 172, 170,
            162, 165, 160, 186, 189, 238, 231}));
        return;
      }
      try {
        // Reads the whole stream into memory so the parser gets a ByteArrayInputStream over the
        // complete content.
        manifestStream = readAll(inputStream);
      } catch (IOException e) {
        LOG.e(TAG, logMessage, e);
      }
      // The byte array is null only when readAll threw. This case is only logged and adds nothing
      // to problems before returning.
      if (manifestStream == null) {
        LOG.e(TAG, decrypt_string.decrypt(new int[]{60340, 242, 213, 221, 216, 209, 208, 148, 192, 198,
            213, 218, 199, 148, 210, 198, 219, 217, 148, 199, 192, 198, 209, 213, 217, 148, 192, 219,
            148, 214, 205, 192, 209, 154}));
        return;
      }

      // A null result from the parser stops the run after recording a problem, because every later
      // check needs the parsed data.
      ManifestData mi =
          ManifestParser.parse(context, new ByteArrayInputStream(manifestStream));
      if (mi == null) {
        problems.add(decrypt_string.decrypt(new int[]{31665, 242, 217, 212, 210, 218, 145, 221, 216, 194,
            197, 145, 193, 208, 195, 194, 212, 145, 212, 195, 195, 222, 195, 159}));
        return;
      }

      // The installed package's details are the other side of every comparison, so a null result
      // also ends the run with a problem.
      PackageDetails packageDetails = PluginLoader.loadPluginInfo(context);
      if (packageDetails == null) {
        problems.add(decrypt_string.decrypt(new int[]{23944, 216, 233, 235, 227, 233, 239, 237, 168,
            248, 233, 250, 251, 237, 168, 237, 250, 250, 231, 250, 166}));
        return;
      }

      // Each check adds its own messages and none depends on another's result.
      checkComponents(mi, packageDetails);
      checkConflictingGroups(mi, packageDetails);
      checkConflictingReceivers(mi, packageDetails);
      checkMissingComponents(mi, packageDetails);
      checkMetaData(mi, packageDetails);

      checkAssetConfig();
      checkResources(mi);
    } finally {
      // Closes the asset stream on every way out of the try block, including the early returns.
      FileUtils.closeQuietly(inputStream);
    }
    reportProblems();
  }

  /**
   * Each listed activity must exist in the package's activity map, have an equal theme value and
   * matching intent filters. Any listed activity-alias name that is already an activity in the
   * package is a conflict. A missing activity skips the theme and filter checks, and a theme
   * mismatch skips the filter check, so each activity adds at most one problem.
   */
  private void checkComponents(ManifestData manifestData, PackageDetails details) {
    ArrayList<ActivityEntry> activities = manifestData.getActivities();
    ArrayList<ActivityEntry> aliases = manifestData.getActivityAliases();
    Map<String, ActivityEntry> activityMap = details.getActivityMap();
    for (ActivityEntry entry : activities) {
      String key = entry.getName();
      ActivityEntry map = activityMap.get(key);
      if (map == null) {
        problems.add(decrypt_string.decrypt(new int[]{24815, 174, 140, 155, 134, 153, 134, 155, 150, 207, 130,
            134, 156, 156, 138, 139, 213, 207}) + key);
        continue;
      }
      // The two theme values are compared with != rather than equals.
      if (entry.getTheme() != map.getTheme()) {
        problems.add(decrypt_string.decrypt(new int[]{49919, 190, 156, 139, 150, 137, 150, 139, 134, 223, 139,
            151, 154, 146, 154, 223, 154, 141, 141, 144, 141, 197, 223}) + key);
        continue;
      }
      ArrayList<IntentFilter> filtersFromManifest = entry.getFilters();
      ArrayList<IntentFilter> filtersFromPackageDetails = map.getFilters();
      // Adds a single problem naming the activity when any filter on either side has no
      // counterpart.
      compareIntentFilters(
          filtersFromManifest, filtersFromPackageDetails, key);
    }
    for (ActivityEntry entry : aliases) {
      String key = entry.getName();
      ActivityEntry map = activityMap.get(key);
      if (map != null) {
        problems.add(decrypt_string.decrypt(new int[]{54448, 241, 211, 196, 217, 198, 217, 196, 201, 144, 197,
            222, 222, 213, 211, 213, 195, 195, 209, 194, 201, 138, 144}) + key);
        continue;
      }
    }
  }

  private void checkAssetConfig() {
    JSONObject object;
    // Key of the middle JSON level, also used below as the one value that is not accepted.
    final String INNER_KEY = decrypt_string.decrypt(new int[]{30385, 199, 216, 199, 222});
    final String missingProblem = decrypt_string.decrypt(new int[]{24034, 172, 141, 150, 194, 132, 141, 151, 140,
        134, 194, 132, 139, 142, 135, 194, 197, 145, 151, 146, 146, 142, 139, 135, 144, 129, 141, 140, 132, 139,
        133, 204, 136, 145, 141, 140, 197, 204});
    final String readProblem = decrypt_string.decrypt(new int[]{60049, 226, 244, 253, 247, 197, 244, 226, 229, 177,
        244, 233, 242, 244, 225, 229, 248, 254, 255, 171, 177});
    final String LOG_TAG = decrypt_string.decrypt(new int[]{20894, 205, 251, 242, 248, 202, 251, 237, 234});

    // Only checked for outward builds
    if(!MiitHelper.isOutward()) {
      return;   
    }
    InputStream inputStream = null;
    try {
      // Opens a second asset, distinct from the one read in doTask.
      inputStream = context.getAssets().open(decrypt_string.decrypt(new int[]{29508, 55, 49, 52, 52, 40, 45, 33,
          54, 39, 43, 42, 34, 45, 35, 106, 46, 55, 43, 42}));
      if (inputStream == null) {
        problems.add(missingProblem);
        return;
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder builder = new StringBuilder();
      String tmp;
      // Lines are joined without their line breaks; JSON text still parses because line breaks are
      // only whitespace between tokens.
      while ((tmp = reader.readLine()) != null) {
        builder.append(tmp);
      }
      String jsondata = builder.toString();
      object = new JSONObject(jsondata);

      final String OUTER_KEY = decrypt_string.decrypt(new int[]{42780, 111, 105, 108, 108, 112, 117, 121, 110});
      // The value is nested three levels deep, and each level is a JSON string that must itself be
      // parsed as JSON. An empty result at any level falls through to the problem added after the
      // block.
      String jsonMf = JsonParser.getString(object, OUTER_KEY);
      if (!TextUtils.isEmpty(jsonMf)) {
        JSONObject objMf = new JSONObject(jsonMf);
        jsonMf = JsonParser.getString(objMf, INNER_KEY);
        if (!TextUtils.isEmpty(jsonMf)) {
          objMf = new JSONObject(jsonMf);
          final String VALUE_KEY = decrypt_string.decrypt(new int[]{28488, 41, 56, 56, 33, 44});
          jsonMf = JsonParser.getString(objMf, VALUE_KEY);
          // the value must be set and differ from INNER_KEY
          if (!TextUtils.isEmpty(jsonMf) && !jsonMf.equals(INNER_KEY)) {
            return;
          }
        }
      }
      // Reached whenever any of the three lookups is empty or the final value equals INNER_KEY;
      // the only early exit from the chain is a valid value.
      problems.add(decrypt_string.decrypt(new int[]{59296, 211, 213, 208, 208, 204, 201, 197, 210, 195, 207, 206,
          198, 201, 199, 142, 202, 211, 207, 206, 128, 195, 207, 206, 198, 201, 199, 213, 210, 193, 212, 201, 207,
          206, 128, 197, 210, 210, 207, 210, 142}));
    } catch (IOException e) {
      // An IOException after the stream was opened, such as a read failure, is only logged; a
      // missing-file problem is added only when open itself failed.
      LOG.e(LOG_TAG, readProblem, e);
      if (inputStream == null) {
        problems.add(missingProblem);
      }
    } catch (JSONException e) {
      // Malformed JSON at any level is only logged and adds no problem.
      LOG.e(LOG_TAG, readProblem, e);
    } finally {
      if (inputStream != null) {
        try {
          // A failure while closing is ignored, so it cannot replace the outcome of the check.
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /*
   * Compares the intent-filter rules to make sure the configuration matches
   * the manifest, adding error messages as necessary.
   */
  private void compareIntentFilters(ArrayList<IntentFilter> fromManifest,
      ArrayList<IntentFilter> fromPackageDetails, String activityName) {

    // Both lists hold filters that have not yet been matched. If both sides are empty, neither
    // list gets an entry and no problem is added.
    ArrayList<IntentFilter> manifestMissing = new ArrayList<IntentFilter>();
    ArrayList<IntentFilter> packageDetailsMissing = new ArrayList<IntentFilter>();
    int countManifest = fromManifest.size();
    int countPackageDetails = fromPackageDetails.size();
    if (countManifest == 0) {
      // no manifest filters, so all package details missing
      packageDetailsMissing.addAll(fromPackageDetails);
    } else if (countPackageDetails == 0) {
      // no package details filters, so all manifest missing
      manifestMissing.addAll(fromManifest);
    } else {
      // need to compare both filters

      // assume everything is missing at first
      packageDetailsMissing.addAll(fromPackageDetails);
      // Starts by treating every filter on both sides as unmatched, then removes the ones the scan
      // below finds.
      manifestMissing.addAll(fromManifest);

      // For each manifest filter the package filters are scanned in order. Once a match is found
      // at index j, that filter and every later package filter in the scan are removed. Example:
      // manifest [A] against package [X, A, Y], where A matches only A: X stays, A and Y are
      // removed, so X remains unmatched and a problem is added.
      for (int i = 0; i < countManifest; i++) {
        IntentFilter manifest_filter = fromManifest.get(i);
        boolean manifest_sameAsPackageDetails = false;
        for (int j = 0; j < countPackageDetails; j++) {
          IntentFilter package_details_filter = fromPackageDetails.get(j);
          if (filtersMatch(manifest_filter, package_details_filter)) {
            manifest_sameAsPackageDetails = true;
          }
          // once a match was found, the remaining filters are removed from packageDetailsMissing as well
          if (manifest_sameAsPackageDetails) {
            packageDetailsMissing.remove(package_details_filter);
          }
        }
        // removing the matched filter from manifestMissing
        if (manifest_sameAsPackageDetails) {
          // A manifest filter counts as matched when any package filter matched it.
          manifestMissing.remove(manifest_filter);
        }
      }
    }

    // However many filters remain unmatched on either side, the activity gets exactly one message.
    if (packageDetailsMissing.size()>0 || manifestMissing.size()>0) {
      problems.add(decrypt_string.decrypt(new int[]{38537, 200, 234, 253, 224, 255, 224, 253, 240, 169, 224, 231,
          253, 236, 231, 253, 164, 239, 224, 229, 253, 236, 251, 169, 236, 251, 251, 230, 251, 179, 169})
          + activityName);
    }
  }

  /*
   * Compares two filters field by field, comparing the values, not just the counts.
   */
  private boolean filtersMatch(IntentFilter manifest, IntentFilter fromPackageDetails) {
    // Checks action, category, data scheme, data authority and data path in that order and stops
    // at the first field that differs; only these five fields take part.
    if (!filterFieldMatch(manifest, fromPackageDetails, 0)) {
      return false;
    } else if (!filterFieldMatch(manifest, fromPackageDetails, 1)) {
      return false;
    } else if (!filterFieldMatch(manifest, fromPackageDetails, 2)) {
      return false;
    } else if (!filterFieldMatch(manifest, fromPackageDetails, 3)) {
      return false;
    } else if (!filterFieldMatch(manifest, fromPackageDetails, 4)) {
      return false;
    } else {
      return true;
    }
  }

  /*
   * Compares a single field of an intent filter. 0 = Action, 1 = Category... 
   * 2 = DataScheme, 3 = DataAuthority 4 = DataPath
   */
  private boolean filterFieldMatch(IntentFilter manifest, IntentFilter fromPackageDetails,
      int which) {
    // Two filters agree on a field when the value counts are equal and every manifest value equals
    // at least one package value. This is not a one-to-one pairing: manifest [a, a] against
    // package [a, b] has equal counts and each a finds a match, so it passes. A field index
    // outside 0 to 4 leaves both counts at zero and returns true.
    int mCount = 0, pCount = 0;
    String mVal = null, pVal = null;
    if (which == 0) {
      mCount = manifest.countActions();
      pCount = fromPackageDetails.countActions();
    } else if (which == 1) {
      mCount = manifest.countCategories();
      pCount = fromPackageDetails.countCategories();
    } else if (which == 2) {
      mCount = manifest.countDataSchemes();
      pCount = fromPackageDetails.countDataSchemes();
    } else if (which == 3) {
      mCount = manifest.countDataAuthorities();
      pCount = fromPackageDetails.countDataAuthorities();
    } else if (which == 4) {
      mCount = manifest.countDataPaths();
      pCount = fromPackageDetails.countDataPaths();
    }
    if (mCount != pCount) {
      return false;
    } else {
      // both have the same number of these things
      // but do they contain the same values?
      for (int i = 0; i < mCount; i++) {
        // assume no match
        boolean match = false;
        // Authorities are compared only by host and paths only by their path string, so port and
        // path pattern type never take part.
        for (int j = 0; j < pCount; j++) {
          // get first
          if (which == 0)
            mVal = manifest.getAction(i);
          else if (which == 1)
            mVal = manifest.getCategory(i);
          else if (which == 2)
            mVal = manifest.getDataScheme(i);
          else if (which == 3)
            mVal = manifest.getDataAuthority(i).getHost();
          else if (which == 4)
            mVal = manifest.getDataPath(i).getPath();
          // get second
          if (which == 0)
            pVal = fromPackageDetails.getAction(j);
          else if (which == 1)
            pVal = fromPackageDetails.getCategory(j);
          else if (which == 2)
            pVal = fromPackageDetails.getDataScheme(j);
          else if (which == 3)
            pVal = fromPackageDetails.getDataAuthority(j).getHost();
          else if (which == 4)
            pVal = fromPackageDetails.getDataPath(j).getPath();
          // A match only sets the flag; the scan continues over the rest of the package values.
          if (mVal.equals(pVal)) {
            match = true;
          }
        }
        // we went through all values from the package details, and none matched that value
        // thus, they don't have the same value
        if (!match) {
          // One manifest value with no equal package value is enough to fail the whole field.
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Copies the stream in 4096-byte chunks until read returns -1, so an empty stream yields an
   * empty array, not null. The stream is left open; doTask closes it.
   */
  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = in.read(buf)) != -1) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  /**
   * Each of the three name lists is looked up under its own fixed resource type within the app's
   * own package. getIdentifier returns 0 when no such resource exists, so a positive id means the
   * name is already taken, and that is reported as a conflict.
   */
  private void checkResources(ManifestData manifestData) {
    ArrayList<String> resourceNames = manifestData.getResourceNames();
    ArrayList<String> secondaryNames = manifestData.getSecondaryResourceNames();
    ArrayList<String> others = manifestData.getOtherResourceNames();
    // a listed name that already resolves to a resource of this app is reported
    for (String fullName : resourceNames) {
      Resources res = context.getResources();
      int id = res.getIdentifier(fullName,
          decrypt_string.decrypt(new int[]{55010, 134, 144, 131, 149, 131, 128, 142, 135}),
          context.getPackageName());
      if (id > 0) {
        problems.add(decrypt_string.decrypt(new int[]{4472, 60, 10, 25, 15, 25, 26, 20, 29, 88, 13, 22, 22, 29,
            27, 29, 11, 11, 25, 10, 1, 66, 88}) + fullName);
      }
    }
    // Same lookup as above for the secondary names, under a different resource type.
    for (String fullName : secondaryNames) {
      Resources res = context.getResources();
      int id = res.getIdentifier(fullName,
          decrypt_string.decrypt(new int[]{4864, 108, 97, 121, 111, 117, 116}),
          context.getPackageName());
      if (id > 0) {
        problems.add(decrypt_string.decrypt(new int[]{30598, 202, 231, 255, 233, 243, 242, 166, 243, 232, 232,
            227, 229, 227, 245, 245, 231, 244, 255, 188, 166}) + fullName);
      }
    }
    // Same lookup for the remaining names, under a third resource type.
    for (String fullName : others) {
      Resources res = context.getResources();
      int id = res.getIdentifier(fullName,
          decrypt_string.decrypt(new int[]{39050, 249, 254, 243, 230, 239}),
          context.getPackageName());
      if (id > 0) {
        problems.add(decrypt_string.decrypt(new int[]{54786, 81, 118, 123, 110, 103, 34, 119, 108, 108, 103, 97,
            103, 113, 113, 99, 112, 123, 56, 34}) + fullName);
      }
    }
  }
}
