/*
 * Builds a chain of cubic Bezier segments through a list of points and samples it into a polyline.
 * smoothHandles turns n source points into the control list p0, h, h, p1, h, h, and so on, three
 * entries per segment plus one, and sampleCurve reads it four entries at a time with a stride of
 * three, so neighbouring segments share an end point. simplify thins the source points first and
 * then calls smoothHandles; one of the two must run before sampleCurve, which otherwise returns an
 * empty list.
 */
package com.jalsavel.skyatdawnlw.common.sprite;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Stack;

public class CurvePath {

  private int segmentCount;
  ArrayList<Vector2> points = new ArrayList<>();

  // Point on the cubic Bezier curve at the given parameter.
  private Vector2 bezierPoint(float time, Vector2 point1, Vector2 ctrl1, Vector2 ctrl2, Vector2 point2) {
    float u = 1.0f - time;
    float t2 = time * time;
    float u2 = u * u;
    float u3 = u2 * u;
    float t3 = t2 * time;

    Vector2 result = new Vector2();

    result.x = u3 * point1.x;
    result.y = u3 * point1.y;

    // The middle weights are 3u²t and 3ut²; at time 0.5 the four weights are 0.125, 0.375, 0.375
    // and 0.125, summing to 1.
    result.add(new Vector2(ctrl1.x * 3 * u2 * time, u2 * (ctrl1.y * 3) * time));

    result.add(new Vector2(ctrl2.x * 3 * u * t2, u * (ctrl2.y * 3) * t2));

    result.add(new Vector2(t3 * point2.x, t3 * point2.y));

    return result;
  }

  public ArrayList<Vector2> sampleCurve() {
    ArrayList<Vector2> points = new ArrayList<>();

    for (int j = 0; j < this.points.size() - 3; j += 3) {
      Vector2 pt1 = this.points.get(j + 0);
      Vector2 pt2 = this.points.get(j + 1);
      Vector2 pt3 = this.points.get(j + 2);
      Vector2 pt4 = this.points.get(j + 3);

      // Only the first segment adds its start point, because each later one starts where the
      // previous ended; n source points give 1 + 10 × (n − 1) samples, 21 for three.
      if (j == 0) {
        points.add(bezierPoint(0, pt1, pt2, pt3, pt4));
      }

      for (int i = 1; i <= 10; i++) {
        float step = (float) i / (float) 10;
        points.add(bezierPoint(step, pt1, pt2, pt3, pt4));
      }
    }
    return points;
  }

  // Builds the control points: every inner point gets two handles along the direction of its neighbours.
  public void smoothHandles(ArrayList<Vector2> sourcePoints, float curvature) {
    // Clearing first means fewer than two source points leave an empty path.
    points.clear();
    if (sourcePoints.size() < 2) {
      return;
    }

    for (int i = 0; i < sourcePoints.size(); i++) {
      if (i == 0) {
        Vector2 pt = new Vector2(sourcePoints.get(i).x, sourcePoints
            .get(i).y);
        Vector2 nextPt = new Vector2(sourcePoints.get(i + 1).x,
            sourcePoints.get(i + 1).y);
        Vector2 diff = new Vector2(nextPt.x - pt.x, nextPt.y - pt.y);

        // Example: (0,0), (10,0) and curvature 0.25 give the control list (0,0), (2.5,0), (7.5,0),
        // (10,0).
        Vector2 handle = new Vector2(pt.x + (diff.x * curvature), pt.y
            + (diff.y * curvature));

        points.add(pt);
        points.add(handle);

      } else if (i < sourcePoints.size() - 1) {
        Vector2 prevPt = new Vector2(sourcePoints.get(i - 1).x,
            sourcePoints.get(i - 1).y);
        Vector2 pt = new Vector2(sourcePoints.get(i).x,
            sourcePoints.get(i).y);
        Vector2 nextPt = new Vector2(sourcePoints.get(i + 1).x,
            sourcePoints.get(i + 1).y);
        Vector2 diff = new Vector2(nextPt.x - prevPt.x, nextPt.y - prevPt.y);
        // nor normalizes diff in place; if the two neighbours coincide it stays zero and both
        // handles sit on pt.
        Vector2 normDiff = diff.nor();

        Vector2 v1 = new Vector2(pt.x - prevPt.x, pt.y - prevPt.y);

        Vector2 v2 = new Vector2(nextPt.x - pt.x, nextPt.y - pt.y);

        float len1 = v1.len();
        float len2 = v2.len();

        // Both handles lie on one line through pt parallel to prev-to-next, each scaled by its own
        // neighbour distance, so the curve has no corner at pt.
        Vector2 handle1 = new Vector2(pt.x - normDiff.x * curvature * len1, pt.y
            - normDiff.y * curvature * len1);
        Vector2 handle2 = new Vector2(pt.x + normDiff.x * curvature * len2, pt.y
            + normDiff.y * curvature * len2);

        points.add(handle1);
        points.add(pt);
        points.add(handle2);
      } else {
        Vector2 prevPt = new Vector2(sourcePoints.get(i - 1).x,
            sourcePoints.get(i - 1).y);
        Vector2 pt = new Vector2(sourcePoints.get(i).x,
            sourcePoints.get(i).y);
        Vector2 diff = new Vector2(pt.x - prevPt.x, pt.y - prevPt.y);

        Vector2 handle = new Vector2(pt.x - diff.x * curvature, pt.y
            - diff.y * curvature);

        points.add(handle);
        points.add(pt);
      }
    }

    // The list holds 3n − 2 entries for n points, so this is n − 1 segments.
    segmentCount = (points.size() - 1) / 3;
  }

  // Keeps only points far enough from the next point and from the last kept one, then builds the handles.
  public void simplify(ArrayList<Vector2> sourcePoints, float threshold,
      float distanceToLast, float curvature) {
    // Unlike smoothHandles, this early return leaves the existing control points as they were.
    if (sourcePoints.size() < 2) {
      return;
    }
    Stack<Vector2> simplifiedNodes = new Stack<>();
    
    Vector2 firstPt = new Vector2(
            sourcePoints.get(0).x, sourcePoints.get(0).y);
    simplifiedNodes.push(firstPt);

    Vector2 pt1 = new Vector2(sourcePoints.get(1).x,
        sourcePoints.get(1).y);

    for (int i = 2; i < sourcePoints.size(); i++) {
      Vector2 v1 = new Vector2(pt1.x - sourcePoints.get(i).x,
          pt1.y - sourcePoints.get(i).y);
      Vector2 v2 = new Vector2(simplifiedNodes.peek().x
          - sourcePoints.get(i).x,
          simplifiedNodes.peek().y
              - sourcePoints.get(i).y);

          // Squared lengths, so threshold and distanceToLast act as squared distances: a gap of 5
          // passes only if the value is below 25.
          float len1 = v1.len2();
          float len2 = v2.len2();

          // pt1, the point before index i, is kept only if it is far from point i and from the
          // last kept node; the final source point is never tested and ends up in pt1.
          if (len1 > threshold && len2 > distanceToLast) {
            simplifiedNodes.push(pt1);
          }

          pt1 = new Vector2(sourcePoints.get(i).x,
              sourcePoints.get(i).y);
    }

    // With only the first point kept there is no node to even out, and the path runs straight to
    // the last source point.
    if (simplifiedNodes.size() < 2) {
      simplifiedNodes.push(pt1);
      smoothHandles(new ArrayList<>(simplifiedNodes), curvature);
      return;
    }
    Vector2 last = simplifiedNodes.pop();
    Vector2 beforeLast = simplifiedNodes.peek();

    Vector2 diff = new Vector2(beforeLast.x - pt1.x, beforeLast.y - pt1.y);
    Vector2 normDiff = diff.nor();

    Vector2 v1 = new Vector2(pt1.x - last.x, pt1.y - last.y);
    Vector2 v2 = new Vector2(last.x - beforeLast.x, last.y - beforeLast.y);

    float len1 = v1.len();
    float len2 = v2.len();

    // diff is normalized, so last moves half the difference of its two distances in the
    // pt1-to-beforeLast direction, which evens them out.
    diff = diff.scl((len2 - len1) / 2);

    // Example: beforeLast (0,0), last (8,0) and pt1 (10,0) give len1 2, len2 8 and a shift of 3
    // toward (0,0), moving last to (5,0), five from each neighbour.
    last = last.add(diff);

    simplifiedNodes.push(last);

    simplifiedNodes.push(pt1);

    smoothHandles(new ArrayList<>(simplifiedNodes), curvature);
  }
}
