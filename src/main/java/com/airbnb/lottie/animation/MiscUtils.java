/*
 * Static helpers for the animation code: building a line or cubic path, closing streams without
 * checked exceptions, reading a matrix's scale, trimming a path to a fractional window, comparing
 * version numbers, reading the system animator duration scale and hashing four floats.
 * pathMeasure, resultPath, tempPath and matrixPoints are static scratch objects reused by every
 * call, so each call to getMatrixScale or applyTrimPathValues overwrites what the previous one
 * left there instead of allocating.
 */
package com.airbnb.lottie.animation;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieTrace;
import com.airbnb.lottie.LottieVersion;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.io.Closeable;

public final class MiscUtils {
  private static final PathMeasure pathMeasure = new PathMeasure();
  private static final Path resultPath = new Path();
  private static final Path tempPath = new Path();
  private static final float[] matrixPoints = new float[4];
  private static final float SQRT_2 = (float) Math.sqrt(2);

  public static Path createPath(PointF startPoint, PointF endPoint, PointF cp1, PointF cp2) {
    Path path = new Path();
    path.moveTo(startPoint.x, startPoint.y);
    // cp1 and cp2 are offsets from the start and end points, not absolute positions; e.g. start
    // (0,0), end (10,0), cp1 (2,5), cp2 (-2,5) gives control points (2,5) and (8,5). A null or two
    // zero-length handles give a straight line.
    if (cp1 != null && cp2 != null && (cp1.length() != 0 || cp2.length() != 0)) {
      path.cubicTo(startPoint.x + cp1.x, startPoint.y + cp1.y, endPoint.x + cp2.x,
          endPoint.y + cp2.y, endPoint.x, endPoint.y);
    } else {
      path.lineTo(endPoint.x, endPoint.y);
    }
    return path;
  }

  public static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (RuntimeException rethrown) {
      throw rethrown;
    } catch (Exception ignored) {
    }
  }

  /**
   * Get the scale from a Matrix by mapping a diagonal of length 2.
   */
  public static float getMatrixScale(Matrix matrix) {
    matrixPoints[0] = 0;
    matrixPoints[1] = 0;
    // The diagonal from (0,0) to (√2,√2) has length 2, so half its mapped length is the scale; a
    // uniform scale of 3 yields 6 / 2 = 3, while scale (2,1) yields √10 / 2 ≈ 1.58.
    matrixPoints[2] = SQRT_2;
    matrixPoints[3] = SQRT_2;
    matrix.mapPoints(matrixPoints);

    float curScale = (float) Math.hypot(matrixPoints[2] - matrixPoints[0], matrixPoints[3] - matrixPoints[1]);
    float origScale = 2f;

    return curScale / origScale;
  }

  public static void applyTrimPath(Path path, @Nullable ShapeTrimPath trimPath) {
    if (trimPath == null) {
      return;
    }
    // Start and end arrive as percentages and the offset in degrees, so 50 and 90 become 0.5 and
    // 0.25 of the path.
    float start = (Float) trimPath.getStart().getValue() / 100;
    float end = (Float) trimPath.getEnd().getValue() / 100f;
    float offset = (Float) trimPath.getOffset().getValue() / 360f;
    applyTrimPathValues(path, start, end, offset);
  }

  public static void applyTrimPathValues(Path path, float start, float end, float offset) {
    LottieTrace.beginSection("applyTrimPathIfNeeded");

    pathMeasure.setPath(path, false);

    float length = pathMeasure.getLength();
    // Nothing is trimmed when the window is start 1 end 0, the path is shorter than one unit, or
    // the window spans the whole path to within 0.01.
    if (start == 1f && end == 0f || length < 1f || Math.abs(end - start - 1) < 0.01) {
      LottieTrace.endSection("applyTrimPathIfNeeded");
      return;
    }

    float newStart = start * length;
    float newEnd = end * length;
    float minStart = Math.min(newStart, newEnd);
    float maxEnd = Math.max(newStart, newEnd);

    float offsetLength = offset * length;
    minStart += offsetLength;
    maxEnd += offsetLength;

    // If the trim path has rotated around the path, we need to shift it back.
    if (minStart >= length && maxEnd >= length) {
      // With length 100, start 0.8, end 1 and offset 0.5, the window 80..100 shifts to 130..150
      // and wraps to 30..50.
      minStart = MathUtils.floorMod(minStart, length);
      maxEnd = MathUtils.floorMod(maxEnd, length);
    }

    if (minStart < 0) {
      minStart = MathUtils.floorMod(minStart, length);
    }
    if (maxEnd < 0) {
      maxEnd = MathUtils.floorMod(maxEnd, length);
    }

    // An empty trim leaves nothing to draw.
    if (minStart == maxEnd) {
      path.reset();
      LottieTrace.endSection("applyTrimPathIfNeeded");
      return;
    }

    // A wrapped window such as 50..10 becomes -50..10; getSegment clamps to the path, so the first
    // segment covers 0..10 and the branch below adds 50..100.
    if (minStart >= maxEnd) {
      minStart -= length;
    }
    resultPath.reset();
    pathMeasure.getSegment(minStart, maxEnd, resultPath, true);

    // Covers the part past the end, e.g. window 95..105 gets 0..5 appended.
    if (maxEnd > length) {
      tempPath.reset();
      pathMeasure.getSegment(0, maxEnd % length, tempPath, true);
      resultPath.addPath(tempPath);
    } else if (minStart < 0) {
      tempPath.reset();
      pathMeasure.getSegment(minStart + length, length, tempPath, true);
      resultPath.addPath(tempPath);
    }
    path.set(resultPath);

    LottieTrace.endSection("applyTrimPathIfNeeded");
  }

  public static boolean isAtLeastVersion(LottieVersion version, int major, int minor, int patch) {
    if (version.getMajorVersion() < major) {
      return false;
    } else if (version.getMajorVersion() > major) {
      return true;
    }

    if (version.getMinorVersion() < minor) {
      return false;
    } else if (version.getMinorVersion() > minor) {
      return true;
    }
    // Compared field by field; 4.1.0 against 4, 0, 9 returns true at the minor step without
    // looking at the patch.
    return version.getPatchVersion() >= patch;
  }

  public static float getAnimationScale(Context context) {
    // From API 17 the value lives in Settings.Global; both branches fall back to 1 when it is
    // unset.
    if (Build.VERSION.SDK_INT >= 17) {
      return Settings.Global.getFloat(context.getContentResolver(),
          Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
    } else {
      return Settings.System.getFloat(context.getContentResolver(),
          Settings.System.ANIMATOR_DURATION_SCALE, 1f);
    }
  }

  public static int hashFloats(float first, float second, float third, float fourth) {
    int result = 17;

    // Zero components are skipped and each step truncates to int, so (0,0,0,0) hashes to 17 and
    // (1,0,0,0) to 527.
    if (first != 0.0f) {
      result = (int) (31 * result * first);
    }
    if (second != 0.0f) {
      result = (int) (result * 31 * second);
    }
    if (third != 0.0f) {
      result = (int) (result * 31 * third);
    }
    if (fourth != 0.0f) {
      result = (int) (result * 31 * fourth);
    }

    return result;
  }
}
