/*
 * Moves one firefly sprite along a curved route inside a rectangle, with flicker, vertical
 * bobbing, occasional fast horizontal glides and a burst away from touches. The constructor hands
 * the fly to the layer's executor, whose run call builds the first route; until that route exists,
 * update and draw do nothing. Each update walks the route one pair of points at a time in equal
 * small steps sized from speed and frame time. When the route is used up it is turned half a turn
 * about the area centre twice, then rebuilt at random on the third time.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jalsavel.skyatdawnlw.common.sprite.CurvePath;

import java.util.ArrayList;

class Firefly implements Runnable {
	private Sprite sprite;
	final FireflyLayer layer;	
	private float time;
	/**
	 * Whole numbers from 10 to 100 and 10 to 12, so each fly's flicker and bob sine runs out of
	 * step with the others.
	 */
	private final float phase;
	private final float frequency;	
	private Vector2 pathPoint;
	private int regenCount;
	private CurvePath pathBuilder;
	/**
	 * Raw control points before curve fitting, also reused as scratch for scare routes; path below
	 * is the sampled route that update walks.
	 */
	private ArrayList<Vector2> pathPoints;
	private ArrayList<Vector2> path;
	float flightSpeed;
	float timeStep;
	float bendCos;
	private Vector2 backVec;
	private Vector2 forwardVec;
	private Rectangle area;
	boolean enabled;
	/**
	 * When stepIndex equals stepCount, the next update sets up a new run of steps from pathIndex.
	 */
	int pathIndex;
	private Vector2 stepVec;
	int stepIndex;
	float stepX;
	float stepY;
	int stepCount;
	private float posX;
	private float posY;
	private float baseSpeed;
	private final float sizeOffset;		
	/**
	 * Bend factors from 0 for a full reversal to 1 for a straight line; the previous one is kept
	 * for the first half of each group of four points.
	 */
	private float prevAngleFactor;
	private float angleFactor;
	private final float flutterRange;
	private final int segments;
	private float dirX;
	private float dirY;
	private float speed;
	private float glideDist;
	private float velX;
	private float velY;
	private float targetDx;
	private float targetDy;
	private float targetLen;
	private boolean gliding;
	private final float scale;
	private float alpha;
	private final float worldScale;	
	private float scareTimer;
	private float scareStrength;
	private final float scareRadius;
	private final float maxSpeed;
	private boolean scared;
	private float bobOffset;

	// Get a list of all points used in the firefly's path
	// Doesn't return a curve
	private ArrayList createPathSegment(Vector2 start, Vector2 end, int i) {
		
		ArrayList points = new ArrayList();
		// Vector2.sub changes end in place, so segment and end are one object from here on;
		// callers pass a fresh target.
		Vector2 segment = end.sub(start);
		int restart = i;		
		float rotation = segment.angle();
		float dist = segment.len();
		// Each of the restart pieces is currentSplit long; for dist 90 and restart 3 it is 30, and
		// the loop adds four points per piece plus the end point, 13 in all.
		float currentSplit = dist / restart;
		float rotDiffX = 0;
		float rotDiffY = 0;

		for (i = 0; i < restart; i++) {
			
			// Point on the segment, rotated into place
			Vector2 middle = new Vector2(i * currentSplit + start.x, start.y);
			// Points are laid out on a horizontal line from start, then rotated about the origin;
			// the shift taken from the first point moves them back, so the net effect is a
			// rotation about start.
			middle.rotate(rotation);
			
			// Take first node's rotation as starting point so be sure that the
			// curve starts from the start of the segment
			if (i == 0) {
				
				// Determine our change in position caused by rotation
				rotDiffX = start.x - middle.x;
				rotDiffY = start.y - middle.y;
			}
			middle.set(middle.x + rotDiffX, middle.y + rotDiffY);
			points.add(middle);

			// The three extra points sit half or one piece below the line, before rotation, at
			// random spans along it, so the route loops between the on-line points.
			Vector2 top = new Vector2((start.x + i * currentSplit + MathUtils.random(0.6f, 1.4f) * currentSplit),
					start.y - currentSplit * 0.5f);
			top.rotate(rotation);
			top.set(top.x + rotDiffX, top.y + rotDiffY);
			points.add(top);

			Vector2 lower = new Vector2((start.x + i * currentSplit + MathUtils.random(0.4f, 0.5f) * currentSplit),
					start.y - currentSplit);
			lower.rotate(rotation);
			lower.set(lower.x + rotDiffX, lower.y + rotDiffY);
			points.add(lower);

			Vector2 topmid = new Vector2((start.x + i * currentSplit + MathUtils.random(-0.4f, 0.4f) * currentSplit),
					start.y - currentSplit * 0.5f);
			topmid.rotate(rotation);
			topmid.set(topmid.x + rotDiffX, topmid.y + rotDiffY);
			points.add(topmid);

			// Only the last piece closes with the segment's far end.
			if (i == restart - 1) {
				Vector2 end_1 = new Vector2((i + 1) * currentSplit + start.x, start.y);
				end_1.rotate(rotation);
				end_1.set(end_1.x + rotDiffX, end_1.y + rotDiffY);
				points.add(end_1);
			}
		}
		return points;
	}	
	
	// New firefly wandering inside the given area
	public Firefly(FireflyLayer layer, Rectangle area, float speedScaleMod) {
		this.layer = layer;
		time = 0;
		this.area = new Rectangle();
		flutterRange = 9;
		segments = 20;
		enabled = true;
		regenCount = 0;
		pathIndex = 0;
		stepIndex = 0;
		flightSpeed = 60.0f;
		timeStep = 0.04f;
		baseSpeed = 30.0f;		
		scareTimer = 0;		
		stepVec = new Vector2();
		prevAngleFactor = 1;
		angleFactor = 1;
		// Landscape screens allow smaller flies; scale sets size, brightness cap, speed and bob
		// height.
		if (layer.metrics.landscape) {
			scale = MathUtils.random(0.2f, 1.0f);
		}
		else {
			scale = MathUtils.random(0.7f, 1.0f);
		}
		worldScale = layer.metrics.scale;
		// Scatter speed and scare reach are both 100 units times the screen scale; sizeOffset adds
		// up to 20 scaled units of speed, so larger flies move faster.
		maxSpeed = worldScale * 100;
		scareRadius = worldScale * 100;
		sizeOffset = 20 * scale * worldScale;
		phase = MathUtils.random(10, 100);
		frequency = MathUtils.random(10, 12);
		setArea(area);;
		// Replaces the base speed of 30 set above with one from the speed setting, world scale and
		// fly scale.
		setSpeedScale(speedScaleMod);
		path = new ArrayList<>();
		pathPoints = new ArrayList<>();
		// The fly stays still and unseen until the executor has built its first route.
		schedule();
	}
	
	private void setArea(Rectangle area) {
		this.area.set(area);
		this.sprite = new Sprite(layer.fireflyRegion);
		this.posX = MathUtils.random(this.area.x, this.area.x + this.area.width);
		this.posY = MathUtils.random(this.area.y, this.area.y + this.area.height);
		sprite.setAlpha(scale);
		sprite.setScale(scale * worldScale * 0.5f);
	}
	
	private void resetFlight() {
		gliding = false;
		glideDist = 0.0f;		
	}
	
	private void bob() {
		if (scared == false) {
			// Random amplitude up to half a scaled unit, multiplied by scale again below; it is
			// added to posY on each step, so it sums rather than resetting.
			bobOffset = worldScale * scale * MathUtils.random(0.0f, 0.5f) * (float) Math.sin((time * frequency) + phase);
		}
		else {
			bobOffset = 0.0f;
		}
		bobOffset *= scale;
		posY += bobOffset;		
	}
	
	private void glide(float delta) {
		if (glideDist < targetLen) {
			// Base step is the glide length times scale times delta over ten; for length 200,
			// scale 1 and delta 0.02 it is 0.4.
			speed = Vector2.len(targetDx, targetDy) / (10.0f / scale / delta);
			float ratio;
			// ratio rises from 0 to 1 over the first half of the glide and falls back to 0, so the
			// step runs from speed to five times speed at the middle.
			if (glideDist / targetLen < 0.5f) {
				ratio = (glideDist / targetLen) * 2.0f;
			}
			else {
				ratio = 1.0f - ((glideDist / targetLen) - 0.5f) * 2.0f;
			}
			velX = (speed + speed * ratio * 4.0f) * dirX;
			velY = (speed + speed * ratio * 4.0f) * dirY;
			float glideStep = Vector2.len(velX, velY);
			glideDist += glideStep;
			posX += velX;
			posY += velY;
		}
		else {
			// A glide spans four route points, so all of them are skipped once the glide distance
			// is covered.
			pathIndex += 4;
			resetFlight();
		}			
	}	
	

	private void regeneratePath() {
		// Once a route exists, regenCount cycles 1, 2, 3: the first two wraps mirror the route
		// through the area centre, the third builds a new one.
		if (path.size() > 0) {
			regenCount += 1;
			if (regenCount != 3) {
				// Rotate path
				Vector2 pathMid = new Vector2(this.area.x + this.area.width / 2.0f, this.area.y + this.area.height / 2.0f);
				Vector2 pointVect = new Vector2();
				for (int i = 0, n = path.size(); i < n; i++) {
					if (i == 0) {
						// The first point becomes the current position so the next run starts
						// where the fly is; the rest turn 180 degrees about the centre.
						path.set(0, new Vector2(posX, posY));
					}
					else {
						pointVect.set(path.get(i).x - pathMid.x, path.get(i).y - pathMid.y);
						pointVect.rotate(180.0f);
						pointVect.set(pointVect.x + pathMid.x, pointVect.y + pathMid.y);							
						path.get(i).set(pointVect.x, pointVect.y);
					}
				}
			}
			else {
				// Randomize path								
				regenCount = 0;
				pathBuilder = new CurvePath();
				pathPoints.clear();
				path.clear();
				pathPoints.add(new Vector2(posX, posY));
				// Ten random points in the area; after the third, sixth and ninth, a looping
				// segment of three or four pieces runs toward a point a third of the width inward
				// at mid height.
				for (int i = 0; i < 10; i++) {
					pathPoint = new Vector2(MathUtils.random(area.x, area.x + area.width), MathUtils.random(area.y, area.y + area.height));
					pathPoints.add(pathPoint);
					if ((i + 1) % 3 == 0) {
						Vector2 target;
						if (pathPoint.x > area.x + area.width / 2) {
							target = new Vector2(pathPoint.x - area.width / 3, area.y + area.height / 2);
						}
						else {
							target = new Vector2(pathPoint.x + area.width / 3, area.y + area.height / 2); 
						}
						pathPoints.addAll(createPathSegment(pathPoint, target, MathUtils.random(3, 4)));				
					}
				}
				// Set up path curves
				pathBuilder.simplify(pathPoints, 0.01f, 0.1f, 0.3f);
				path = pathBuilder.sampleCurve();
			}
		}
		else {
			// Randomize path
			pathBuilder = new CurvePath();
			pathPoints.clear();
			path.clear();
			pathPoints.add(new Vector2(posX, posY));
			// Same route building as the third-wrap case above, used for the first route.
			for (int i = 0; i < 10; i++) {
				pathPoint = new Vector2(MathUtils.random(area.x, area.x + area.width), MathUtils.random(area.y, area.y + area.height));
				pathPoints.add(pathPoint);
				if ((i + 1) % 3 == 0) {
					Vector2 target;
					if (pathPoint.x > area.x + area.width / 2) {
						target = new Vector2(pathPoint.x - area.width / 3, area.y + area.height / 2);
					}
					else {
						target = new Vector2(pathPoint.x + area.width / 3, area.y + area.height / 2); 
					}
					pathPoints.addAll(createPathSegment(pathPoint, target, MathUtils.random(3, 4)));				
				}
			}
			// Set up path curves
			pathBuilder.simplify(pathPoints, 0.01f, 0.1f, 0.3f);
			path = pathBuilder.sampleCurve();
		}
	}	
	
	public void schedule() {
		// run, and so regeneratePath, executes on the layer's executor, not on the caller's
		// thread.
		layer.executor.execute(this);
	}	
	
	// Pass the time elapsed since the last frame
	public void update(float delta) {	
		if (path.size() == 0 || enabled == false) {			
			return;
		}
		time += delta;
		
		// Flicker flies
		alpha = Math.abs(scale * (float) Math.sin((time * frequency) / 4.0f + phase)) + 0.01f;
		if (alpha > 1) {
			alpha = 1;
		}		
		sprite.setAlpha(alpha);
		
		if (scared == false && gliding == true) {
			glide(delta);
		}
		else {
			if (stepIndex == stepCount) {
				stepX = path.get(pathIndex + 1).x - path.get(pathIndex).x;
				stepY = path.get(pathIndex + 1).y - path.get(pathIndex).y;
				
				// Check for swooping
				int segmentStage = pathIndex % 4;
				// On every fourth index with eight more points ahead, a long hop to the point four
				// ahead becomes a glide if it is mostly horizontal; glideMinDist is a fifth of the
				// area width.
				if (pathIndex % 4 == 0 && pathIndex + 8 < path.size()) {
					float glideMinDist = area.width / 5.0f;
					if (scared == false && Vector2.len(path.get(pathIndex + 4).x - path.get(pathIndex).x, path.get(pathIndex + 4).y - path.get(pathIndex).y) > glideMinDist) {
						targetDx = path.get(pathIndex + 4).x - path.get(pathIndex).x;
						targetDy = path.get(pathIndex + 4).y - path.get(pathIndex).y;
						Vector2 glideDir = new Vector2(targetDx, targetDy);
						targetLen = glideDir.len();
						dirX = targetDx / targetLen;
						dirY = targetDy / targetLen;
						float dirAngle = glideDir.angle();
						if ((dirAngle < 45.0f || dirAngle > 315.0f) || 
							(dirAngle > 135.0f && dirAngle < 225.0f)) {
							
							gliding = true;
							// stepIndex stays at stepCount, so once the glide ends the next update
							// sets up a step run from the skipped-to index.
							return;
						}
					}
							
					backVec = new Vector2(path.get(pathIndex).x - path.get(pathIndex + 4).x, path.get(pathIndex).y - path.get(pathIndex + 4).y);
					forwardVec = new Vector2(path.get(pathIndex + 8).x - path.get(pathIndex + 4).x, path.get(pathIndex + 8).y - path.get(pathIndex + 4).y);
					// Cosine of the angle at point i+4 between the legs back to i and on to i+8;
					// acos over pi gives 1 for straight and 0 for a full turn back.
					bendCos = backVec.dot(forwardVec) / (backVec.len() * forwardVec.len());
					prevAngleFactor = angleFactor;
					angleFactor = (float) Math.acos(bendCos) / 3.1415927f;
				}
				if (segmentStage >= 0 && segmentStage <= 1 && scared == false) {
					flightSpeed = baseSpeed * prevAngleFactor + sizeOffset;
				}
				else if (segmentStage >= 2 && segmentStage <= 3 && scared == false) {
					flightSpeed = baseSpeed * angleFactor + sizeOffset;
				}
				else if (scared == false) {
					flightSpeed = baseSpeed + sizeOffset;
				}
				else if (scared == true) {					
					scareTimer += 1;
					// While scared, speed starts near scareStrength times base and loses a
					// twentieth per new pair; with strength 10 and timer 5 it is 7.5 times base
					// plus sizeOffset.
					flightSpeed = baseSpeed * (scareStrength * (1 - scareTimer / 20.0f)) + sizeOffset;
					if (scareTimer == 20) {
						scared = false;
						scareTimer = 0;
						stepCount = 0;
						stepIndex = 0;
						flightSpeed = baseSpeed * MathUtils.random(0.5f, 0.8f) + sizeOffset;
					}
				}
				// acos outside -1 to 1, or a zero-length leg, gives NaN, so base speed is used
				// instead.
				if (Float.isNaN(flightSpeed)) {
					flightSpeed = baseSpeed + sizeOffset;
				}
				// Fall back to a fixed time step when the frame time is out of range,
				// so the firefly does not jump or fly too fast
				if (delta > 0.1f || delta < 0.01f) { 
					timeStep = 0.04f;
				}
				else {
					timeStep = delta;
				}
				// Each step moves about flightSpeed times timeStep; a 12-unit gap at speed 60 and
				// step 0.04 gives 2.4 per step, 5 steps, and a shorter gap still takes one.
				stepCount = (int) (Math.sqrt(Math.pow(stepX, 2) + Math.pow(stepY, 2)) / (timeStep * flightSpeed));
				if (stepCount == 0) {
					stepCount = 1;
				}
				stepIndex = 0;
				stepVec.set(stepX / stepCount, stepY / stepCount);
				pathIndex += 1;
			}
			
			stepIndex += 1;
			posX += stepVec.x;
			posY += stepVec.y;		
			
			bob();			
			
			// Reaching the last point restarts the counters and builds the next route on this
			// thread.
			if (pathIndex >= path.size() - 1) {
				pathIndex = 0;
				stepIndex = 0;
				stepCount = 0;
				regeneratePath();
			}
		}
	}
	
	private float scareX;
	private Vector2 scareVec;
	private void initializeScarePath(Vector2 currentPos) {
		// path keeps these point objects after addAll below, so later clearing of pathPoints
		// leaves them in place.
		ArrayList<Vector2> scarePathPoints = this.pathPoints;
		scarePathPoints.clear();
		scarePathPoints.add(new Vector2(posX, posY));
		
		// Determine scattering angle
		scareVec = new Vector2(scareVec.nor().scl(maxSpeed * (scareStrength / 9.0f) * MathUtils.random(0.7f, 1.3f)));
		
		// If the fly would leave the bottom of its area, send it sideways instead
		if (posY + scareVec.y < area.y) {
			// The sideways burst goes away from the touch, at maxSpeed to maxSpeed plus 20.
			if (scareX > currentPos.x) {
				scareVec = new Vector2(-MathUtils.random(maxSpeed, maxSpeed + 20), 0.0f);
			}
			else {
				scareVec = new Vector2(MathUtils.random(maxSpeed, maxSpeed + 20), 0.0f);
			}
		}	
		
		// Twenty more points, each a twentieth of scareVec apart, so the burst covers scareVec
		// once; they are spliced in ahead of the rest of the route.
		for (int i = 1; i < 21; i++) {				
			scarePathPoints.add(new Vector2(scarePathPoints.get(i - 1).x + scareVec.x * 0.05f, scarePathPoints.get(i - 1).y + scareVec.y * 0.05f));
		}		
		path.addAll(pathIndex, scarePathPoints);
		resetFlight();
		// Moves past the inserted copy of the current position.
		pathIndex += 1;
	}
	
	public void scare(float x, float y) {	
		Vector2 offset = new Vector2(posX - x, posY - y);
		float dist = offset.len();
		if (dist < scareRadius && scared == false) {
			scared = true;
			// Strength runs from 1 at the edge of the radius to 10 at the touch point; halfway in
			// it is 5.5.
			scareStrength = ((scareRadius - dist) * (9.0f / scareRadius)) + 1.0f;
			// Ends the current step run so the next update heads along the scare route.
			stepIndex = stepCount;
			scareX = x;
			Vector2 currentPos = new Vector2(posX, posY);
			// Points from the touch to the fly, so the burst carries the fly away.
			scareVec = offset;
			initializeScarePath(currentPos);
		}	
	}
	
	// Pass offset so translation will be relative to current camera
	public void draw(SpriteBatch batch, float delta, float offset) {
		if (path.size() == 0 || enabled == false) {
			return;
		}
		// Only x is shifted, by scroll and sway; y is used as is.
		sprite.setPosition(posX + offset, posY);
		sprite.draw(batch);	
	}

	public void setVisible(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setSpeedScale(float scaling) {
		baseSpeed = worldScale * scaling * scale;		
	}

	@Override
	public void run() {
		regeneratePath();
	}
}
