/*
 * Loads greeting shapes for the birds to draw. Each asset file lists 2D points, which are read
 * into interleaved x, y float arrays. The first constructor call picks files by the default
 * locale's language and reads them into static morning and night arrays, and later instances reuse
 * those arrays. Each instance then makes its own screen-scaled copies, and randomMorningPoints or
 * randomNightPoints hands out one of them at random.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class BirdTextLoader {

  /**
   * Unscaled point sets shared by all instances. They are filled only once, so the language seen
   * at the first construction decides the sets for the life of the process.
   */
  private static float[][] morningTexts;
  private static float[][] nightTexts;

  /**
   * Screen-scaled copies built per instance, at the same indexes as the static arrays.
   */
  private final float[][] morningPoints;
  private final float[][] nightPoints;

  public BirdTextLoader(Context context, ScreenMetrics metrics) {
    if (morningTexts == null || nightTexts == null) {
      // first time loading here
      ArrayList<String> morningFiles = new ArrayList<String>();
      ArrayList<String> nightFiles = new ArrayList<String>();

      // A two-letter code such as "de". A language with no case below gets only the English files.
      String language = Locale.getDefault().getLanguage();

      // Always add these generic messages.
      morningFiles.add("birdtext/en/morning/goodmorning.txt");
      morningFiles.add("birdtext/en/morning/niceday.txt");
      morningFiles.add("birdtext/en/morning/rise_and_shine.txt");
      nightFiles.add("birdtext/en/night/goodnight.txt");
      nightFiles.add("birdtext/en/night/sweetdreams.txt");

      switch (language) {
        case "fr": // French
          morningFiles.add("birdtext/fr/morning/goodmorning.txt");
          break;

        case "it": // Italian
          morningFiles.add("birdtext/it/morning/goodmorning.txt");
          break;

        case "ko": // Korean
          morningFiles.add("birdtext/ko/morning/goodmorning.txt");
          break;

        case "lt": // Lithuanian
          morningFiles.add("birdtext/lt/morning/goodmorning.txt");
          nightFiles.add("birdtext/lt/night/goodnight.txt");
          break;

        case "de": // German
          morningFiles.add("birdtext/de/morning/gutenmorgen.txt");
          nightFiles.add("birdtext/de/night/goodnight.txt");
          break;

        case "ru": // Russian
          morningFiles.add("birdtext/ru/morning/goodmorning.txt");
          break;

        case "cs": // Czech
          nightFiles.add("birdtext/cz/night/goodnight.txt");
          break;

        case "zh": // Chinese
          morningFiles.add("birdtext/zh/morning/goodmorning.txt");
          morningFiles.add("birdtext/zh/morning/rise.txt");
          nightFiles.add("birdtext/zh/night/goodnight.txt");
          break;

        case "vi": // Vietnamese
          nightFiles.add("birdtext/vi/night/goodnight.txt");
          break;
      }

      String path;
      int count = morningFiles.size();
      // Every slot is filled, because a failed read stores an empty array rather than null.
      morningTexts = new float[count][];
      for (int i = 0; i < count; i++) {
        path = morningFiles.get(i);
        morningTexts[i] = readPointFile(context, path);
      }
      morningFiles.clear();

      // Reuses the cleared morning list variable to walk the night list.
      morningFiles = nightFiles;
      count = morningFiles.size();
      nightTexts = new float[count][];
      for (int i = 0; i < count; i++) {
        path = morningFiles.get(i);
        nightTexts[i] = readPointFile(context, path);
      }
    }

    // Scale points regardless of re-processing
    int count = morningTexts.length;
    morningPoints = new float[count][];
    for (int i = 0; i < count; i++) {
      morningPoints[i] = transformPoints(morningTexts[i], metrics);
    }
    count = nightTexts.length;
    nightPoints = new float[count][];
    for (int i = 0; i < count; i++) {
      nightPoints[i] = transformPoints(nightTexts[i], metrics);
    }
  }

  /**
   * Read in a set of float pairs corresponding to 2D points.
   *
   * @param context context to read asset from.
   * @param assetName name of asset file
   * @return interleaved x and y coordinates.
   */
  private float[] readPointFile(Context context, String assetName) {
    float[] points;
    InputStream dataStream;
    BufferedReader reader = null;
    try {
      AssetManager assets = context.getAssets();
      dataStream = assets.open(assetName);
      reader = new BufferedReader(new InputStreamReader(dataStream));

      // First non-comment line is the number of points
      String line = reader.readLine();
      // skip over comments
      while (line.trim().startsWith(">>")) {
        line = reader.readLine();
      }
      // data always follows in x, y pairs.
      int pointCount = Integer.parseInt(line) * 2;
      points = new float[pointCount];

      int p = 0;
      while (p < pointCount) {
        points[p++] = Float.parseFloat(reader.readLine());
        points[p++] = Float.parseFloat(reader.readLine());
      }
    } catch (IOException e) {
      AppLog.logException("Cannot read from asset %s", e, assetName);
      points = new float[0];
    } finally {
      // reader stays null when open failed. Closing the BufferedReader also closes the wrapped
      // stream.
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
          AppLog.logException("Could not close stream", e);
        }
      }
    }
    return points;
  }

  /**
   * Transform points in preparation for display.
   *
   * @param origPoints interleaved x and y coordinates
   * @param screenMetrics metrics used for scaling
   * @return transformed point coordinates.
   */
  private float[] transformPoints(float[] origPoints, ScreenMetrics screenMetrics) {
    int count = origPoints.length;
    float[] newPoints = new float[count];

    int x, y;
    int p = 0;
    // Walks the pairs: the even index x goes through toScaledPixels and the odd index y through
    // toPixels. For example, [x0, y0, x1, y1] gives two conversions of each kind.
    while (p < count) {
      x = p++;
      y = p++;
      newPoints[x] = screenMetrics.toScaledPixels(origPoints[x]);
      newPoints[y] = screenMetrics.toPixels(origPoints[y]);
    }
    return newPoints;
  }

  public float[] randomMorningPoints() {
    // Math.random() is below 1, so the cast floors into 0..length-1. With three sets, 0.99 gives
    // index 2. The morning list always holds at least three files, so it is never empty.
    int index = (int) (morningPoints.length * Math.random());
    float[] points = morningPoints[index];
    return points;
  }

  public float[] randomNightPoints() {
    // The night list always holds at least the two English files.
    int index = (int) (nightPoints.length * Math.random());
    float[] points = nightPoints[index];
    return points;
  }
}
