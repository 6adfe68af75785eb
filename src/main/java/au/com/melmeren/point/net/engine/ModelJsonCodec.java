/*
 * Converts between the app's model objects and a keyed JSON wire format, in both directions. The
 * read methods walk a server response from readResponse down through rule sets, rules, filters,
 * actions, fences and geometry, choosing each decoder by the suffix of the object's class name.
 * Every decoder registers its new object in the shared references map before reading fields, so
 * later "r" entries resolve to that same instance. The to methods build outgoing requests;
 * toRequestJson picks the request kind, and only top-level requests get the header. Failures are
 * appended to the errors list instead of being thrown, so callers can receive partly filled
 * objects or null.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.action.FlaggedAction;
import au.com.melmeren.application.model.action.MapAction;
import au.com.melmeren.application.model.action.MessageAction;
import au.com.melmeren.application.model.action.UrlAction;
import au.com.melmeren.application.model.action.checkin.CheckInAction;
import au.com.melmeren.application.model.action.checkin.CheckOutAction;
import au.com.melmeren.application.model.action.checkin.TimedAction;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.DevicePlatform;
import au.com.melmeren.application.model.context.trigger.BeaconTrigger;
import au.com.melmeren.application.model.context.trigger.FenceTrigger;
import au.com.melmeren.application.model.event.LocationEvent;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.settings.TrackingSettings;
import au.com.melmeren.application.model.settings.Vector3f;
import au.com.melmeren.clock.CalendarDay;
import au.com.melmeren.clock.TimeOfDay;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.net.api.request.Request;
import au.com.melmeren.net.api.response.AbstractValueObject;
import au.com.melmeren.point.net.engine.events.EventSettings;
import au.com.melmeren.range.DailyWindow;
import au.com.melmeren.range.DayRange;
import au.com.melmeren.range.InstantRange;
import au.com.melmeren.rule.base.Keyed;
import au.com.melmeren.rule.base.NamedRule;
import au.com.melmeren.rule.criterion.BaseRule;
import au.com.melmeren.rule.criterion.kinds.BearingCriterion;
import au.com.melmeren.rule.criterion.kinds.CompositeRule;
import au.com.melmeren.rule.criterion.kinds.DateRule;
import au.com.melmeren.rule.criterion.kinds.GreedyRule;
import au.com.melmeren.rule.criterion.kinds.ProportionRule;
import au.com.melmeren.rule.criterion.kinds.SpeedRule;
import au.com.melmeren.rule.criterion.kinds.TimeOfDayRule;
import au.com.melmeren.rule.criterion.kinds.TimeWindowRule;
import au.com.melmeren.rules.request.RuleResult;
import au.com.melmeren.rules.request.RulesRequest;
import au.com.melmeren.rules.response.FenceListResponse;
import au.com.melmeren.rules.response.StatusResponse;
import au.com.melmeren.util.SdkVersion;
import au.com.melmeren.web.api.model.authentication.AuthenticationErrorResponse;
import au.com.melmeren.web.api.model.authentication.AuthenticationRequest;
import au.com.melmeren.web.api.model.authentication.AuthenticationSuccessResponse;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.failure.GenericFailureResponse;
import au.com.melmeren.web.api.model.log.DataLogRequest;
import au.com.melmeren.web.api.model.log.DataLogSuccessResponse;
import au.com.melmeren.web.api.model.rules.ClientData;
import au.com.melmeren.zone.Zone;
import au.com.melmeren.zone.ZoneSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Objects are exchanged as {"c": class name, "d": {"v": values, "k": keys}};
// an "r" entry names a reference so that an object seen before is decoded only once.
class ModelJsonCodec {
	/**
	 * Maps each "r" key to the object first decoded under it, shared by all read methods of this
	 * instance; no method here removes entries, so keys registered while decoding one response
	 * still resolve when a later response is decoded by the same codec.
	 */
	private Map<String, Object> references = new HashMap<String, Object>();
	/**
	 * Collects a message for each caught failure, in the order the failures happened; decoding and
	 * encoding carry on after adding to it rather than aborting the whole call.
	 */
	private ArrayList<String> errors = new ArrayList<String>();

	/**
	 * Like every typed decoder below, it returns the registered object when the "r" key is already
	 * known, otherwise creates a fresh instance, registers it, checks the class suffix and then
	 * copies fields from the parallel "v"/"k" arrays; keys with no matching branch are skipped.
	 */
	private AbstractValueObject readDataLogSuccessResponse(JSONObject json) {
		if (this.hasReference(json))
			return (DataLogSuccessResponse) this.getReferenced(json);

		DataLogSuccessResponse ret = new DataLogSuccessResponse();
		// Registration comes before any field is parsed, so a nested object that refers back to
		// this one by the same "r" key gets this exact instance rather than a second copy.
		this.storeReference(ret, json); // for future reference

		try {

			// check object class:
			String cls = json.getString("c");
			// The object is already registered at this point, so a wrong class still leaves an
			// empty response stored under its "r" key and returned to the caller.
			if (!cls.endsWith(".DataLogSuccessResponse")) throw new JSONException("wrong class; expected .DataLogSuccessResponse");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");

			// The loop runs to the length of the values array and reads the key at the same index;
			// if "k" is shorter, for example 3 values and 2 keys, index 2 throws, and the
			// per-field catch logs it.
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					// Whatever the payload holds for remoteDeviceDataLogEntries, the entries are
					// set to null, so only the version is taken from the body.
					if (key.equals("remoteDeviceDataLogEntries"))
						ret.setRemoteDeviceDataLogEntries(null);
					else if (key.equals("version")) ret.setVersion(readVersion(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					// The per-field catch lets one malformed entry fail without losing the fields
					// after it, unlike decoders that have only the outer catch.
					this.addError("getDataLogSuccessResponseFromJSON(): " + e.toString());
				}

			}

		}
		catch (Exception e) {
			// Reached when "c", "d", "v" or "k" is missing or the class is wrong; the message
			// appends the whole JSON text, and the object is returned as filled so far.
			this.addError("getDataLogSuccessResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}

		return ret;
	}

	/**
	 * Decodes the optional configuration block of a rules response into TrackingSettings,
	 * registering it by reference first, and hands its nested telemetry object to readTelemetry so
	 * both share the same references map.
	 */
	private TrackingSettings readDeviceConfiguration(JSONObject json) {
		if (this.hasReference(json)) return (TrackingSettings) this.getReferenced(json);

		TrackingSettings ret = new TrackingSettings();
		this.storeReference(ret, json); // for future reference

		try {

			// check object class:
			String cls = json.getString("c");
			if (!cls.endsWith(".DeviceConfiguration")) throw new JSONException("wrong class; expected .DeviceConfiguration");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");

			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					// The wire key and the setter differ on most branches, so this chain is the
					// only place that records which TrackingSettings field each server key feeds;
					// numeric values are read as double and narrowed to float, and the two
					// cycle-second keys and maximumPageSize are read as int.
					if (key.equals("beaconActivationCoefficient")) {
						ret.setBearingThreshold((float) varArray.getDouble(i));
					}
					else if (key.equals("beaconActivationDistance"))
						ret.setHeadingThreshold((float) varArray.getDouble(i));
					else if (key.equals("beaconReevaluationDistance"))
						ret.setMaxAge((float) varArray.getDouble(i));
					else if (key.equals("beaconDiscoveyCycleSecs")) // note the oddball spelling of "Discovery"
						ret.setCount(varArray.getInt(i));
					else if (key.equals("beaconCooloffCycleSecs"))
						ret.setOffset(varArray.getInt(i));
					else if (key.equals("checkoutDistanceAccuracy"))
						ret.setAccuracyThreshold((float) varArray.getDouble(i));
					else if (key.equals("checkoutTimeAccuracy"))
						ret.setMaxSpeed((float) varArray.getDouble(i));
					else if (key.equals("filteringEnabled"))
						ret.setEnabled(varArray.getBoolean(i));
					else if (key.equals("trackingOnGpsAccuracyThreshold"))
						ret.setMinSpeed((float) varArray.getDouble(i));
					else if (key.equals("triggeringOnGpsAccuracyThreshold"))
						ret.setMinTime((float) varArray.getDouble(i));
					else if (key.equals("triggeringOnWifiAccuracyThreshold"))
						ret.setMinDistance((float) varArray.getDouble(i));
					else if (key.equals("applicationLoggingEnabled"))
						ret.setActive(varArray.getBoolean(i));
					else if (key.equals("useCaseType"))
						ret.setName(varArray.getString(i));
					else if (key.equals("telemetry"))
						ret.setListener(readTelemetry(varArray.getJSONObject(i)));
					else if (key.equals("maximumPageSize"))
					ret.setInterval(varArray.getInt(i));
				}
				catch (Exception e) {
					// A wrong type on one key, such as a string where a number is expected, is
					// logged here and the remaining keys are still applied.
					this.addError("getDeviceConfigurationFromJSON: " + e.toString());
				}

			}

		}
		catch (Exception e) {
			this.addError("getDeviceConfigurationFromJSON(): " + e.toString() + "> " + json.toString());
		}

		return ret;
	}

	/**
	 * Decodes the telemetry settings nested in the device configuration; the class check uses a
	 * "$" suffix, the form Java gives nested class names, rather than the "." used elsewhere.
	 */
	private EventSettings readTelemetry(JSONObject json) {
		if (this.hasReference(json)) return (EventSettings) this.getReferenced(json);

		EventSettings ret = new EventSettings();
		this.storeReference(ret, json); // for future reference

		try {

			// check object class:
			String cls = json.getString("c");
			if (!cls.endsWith("$Telemetry")) throw new JSONException("wrong class; expected $Telemetry");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");

			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("telemetryBatchSize"))
						ret.setMaxQueueSize(varArray.getInt(i));
					else if (key.equals("telemetryEventsBlacklist")) {
						// The blacklist arrives as a collection wrapper whose "d" entry is a plain
						// array of strings; it is copied into a list and then into a String array.
						ArrayList<String> l = new ArrayList<String>();
						JSONArray a = varArray.getJSONObject(i).getJSONArray("d");
						for (int j = 0; j < a.length(); j++) {
							String b = a.getString(j);
							l.add(b);
						}
						// An empty "d" array yields a zero-length array rather than null, so the
						// enabled types are always replaced when this key is present.
						ret.setEnabledTypes(l.toArray(new String[l.size()]));
					}
					else if (key.equals("telemetryLoggingEnabled"))
						ret.setEnabled(varArray.getBoolean(i));
					else if (key.equals("telemetryTimeOut"))
						ret.setFlushIntervalSeconds(varArray.getInt(i));
				}
				catch (Exception e) {
					this.addError("getTelemetryConifgFromJSON(): " + e.toString());
				}

			}

		}
		catch (Exception e) {
			this.addError("getTelemetryConifgFromJSON(): " + e.toString() + "> " + json.toString());
		}

		return ret;
	}

	/**
	 * Adds the fixed header that top-level requests carry: "p" names the client platform and "o"
	 * holds the same four return options every time. Nested objects never get it, and a failure
	 * here is only logged, leaving the request without the header.
	 */
	private void addTelegraphHeader(JSONObject json) {
		try {
			json.put("p", "Java");

			// now the return options:
			JSONObject retOptions = new JSONObject();

			retOptions.put("StringLookup", false);
			retOptions.put("ShortKeys", true);
			retOptions.put("MapOrdering", 1);
			retOptions.put("Profile", "Mobile");

			json.put("o", retOptions);

		}
		catch (Exception e) {
			this.addError("appendTelegraphHeaderToJSON(): " + e.toString());
		}
	}

	/**
	 * True only when "r" is present and its key is already registered. Tracing {"r":"7"} with no
	 * "c" on first sight: lookup fails, the error is logged and false comes back; the caller then
	 * registers an empty object under "7", fails on getString("c"), and that empty object is what
	 * later "7" references receive.
	 */
	private boolean hasReference(JSONObject json) {
		boolean ok = false;
		try {
			if (json.has("r")) {
				String key = json.getString("r");
				// An object that carries both "r" and "c" but is not yet registered is the normal
				// first occurrence and is decoded in full by the caller.
				ok = this.references.containsKey(key);

				// an object without a class must refer to one already registered in references
				if (!ok && !json.has("c")) {
					this.addError("hasReference(): must have reference but not found for object: " + json.toString());
				}
			}

		}
		catch (Exception e) {}
		return ok;
	}

	/**
	 * Returns the object registered under the "r" key, or null when "r" is absent or unknown.
	 * Callers use it only after hasReference returned true, and their cast sits outside any try,
	 * so a key bound to another type throws ClassCastException to their caller.
	 */
	private Object getReferenced(JSONObject json) {
		Object ret = null;
		try {
			if (json.has("r")) {
				String key = json.getString("r");
				ret = this.references.get(key);
			}
		}
		catch (Exception e) {}
		return ret;
	}

	/**
	 * Encodes proximity for the wire as Immediate 1, Near 2, Far 3; any other constant, Unknown
	 * included, becomes 0. codeToProximity reverses this, so every value survives a round trip.
	 */
	private int proximityToCode(Proximity p) {
		int ret = 0;
		switch (p) {
			case Immediate:
				ret = 1;
				break;
			case Near:
				ret = 2;
				break;
			case Far:
				ret = 3;
				break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Decodes the integer proximity codes; any code other than 1, 2 or 3, such as 7 or -1, falls
	 * back to Unknown rather than failing.
	 */
	private Proximity codeToProximity(int c) {
		Proximity ret = Proximity.Unknown;
		switch (c) {
			case 0:
				ret = Proximity.Unknown;
				break;
			case 1:
				ret = Proximity.Immediate;
				break;
			case 2:
				ret = Proximity.Near;
				break;
			case 3:
				ret = Proximity.Far;
				break;
		}
		return ret;
	}

	/**
	 * Keeps a value only when it is already a String; numbers, nested objects and JSON null all
	 * become null, so an "id" of 42 is stored as null rather than as "42".
	 */
	private String asString(Object obj) {
		return (obj instanceof String) ? (String) obj : null;
	}

	/**
	 * Builds the log entry nested in a data-log request. Each value is appended and then its key,
	 * keeping index i of "v" and "k" paired as the decoders expect; the getter used for each wire
	 * key is fixed by this sequence.
	 */
	private JSONObject toLocationEventJson(LocationEvent evt) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(evt.getCode());
			keyArray.put("apiKey");
			varArray.put(evt.getAddress());
			keyArray.put("installationRef");
			varArray.put(evt.getCategory());
			keyArray.put("locationMethod");
			varArray.put(evt.getNotes());
			keyArray.put("batteryStatus");
			varArray.put(evt.getSource());
			keyArray.put("userName");
			varArray.put(evt.getTag());
			keyArray.put("backLightStatus");
			varArray.put(evt.getReference());
			keyArray.put("platform");
			varArray.put(evt.getPhone());
			keyArray.put("speed");
			varArray.put(evt.getEmail());
			keyArray.put("deviceType");
			varArray.put(evt.getUrl());
			keyArray.put("osVersion");
			varArray.put(evt.getImagePath());
			keyArray.put("sdkVersion");
			varArray.put(evt.getComment());
			keyArray.put("exceptionTraceLog");
			varArray.put(evt.getToken());
			keyArray.put("debugLog");
			varArray.put(evt.getTitle());
			keyArray.put("packageName");
			// A null date throws NullPointerException here; the catch logs it and returns an empty
			// object, because "d" and "c" are only put after every value.
			varArray.put(evt.getDate().getTime());
			keyArray.put("timeStamp");
			varArray.put(this.toLocationJson(evt.getLocation()));
			keyArray.put("geoLocation");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);

			// The class name goes in last, so any earlier failure leaves an object with neither
			// "d" nor "c".
			ret.put("c", "au.com.melmeren.application.model.log.RemoteDeviceDataLogEntry");
		}
		catch (Exception e) {
			this.addError("getJSONForRemoteDeviceDataLogEntry(): " + e.toString());
		}

		return ret;
	}

	/**
	 * Encodes a data-log request from its credentials, version and one log entry, then adds the
	 * request header and class; each nested builder catches its own errors, so a bad credential
	 * yields an empty nested object rather than aborting this request.
	 */
	private JSONObject toDataLogRequestJson(DataLogRequest req) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {

			varArray.put(this.toDeviceCredentialsJson(req.getCredentials()));
			keyArray.put("credentials");
			varArray.put(this.toVersionJson(req.getVersion()));
			keyArray.put("version");
			varArray.put(this.toLocationEventJson(req.getLogRecord()));
			keyArray.put("remoteDeviceDataLogEntry");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);

			this.addTelegraphHeader(ret);
			ret.put("c", "au.com.melmeren.web.api.model.log.DataLogRequest");

		}
		catch (Exception e) {
			this.addError("getJSONForDataLogRequest(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Binds the decoded object to the object's "r" key; an object without "r" is not recorded, so
	 * it can never be the target of a later reference. A repeated key replaces the earlier
	 * binding.
	 */
	private void storeReference(Object data, JSONObject obj) {
		try {

			if (obj.has("r")) {
				String key = obj.getString("r");
				this.references.put(key, data);
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Single point where failures are recorded; every catch block in the class routes through
	 * here.
	 */
	private void addError(String message) {
		this.errors.add(message);
	}

	/**
	 * Decodes fence accuracy as 0 Low and 1 High; any other code keeps the High default, so an
	 * unexpected 5 is read as High.
	 */
	private Fence.Accuracy codeToFenceAccuracy(int c) {
		Fence.Accuracy ret = Fence.Accuracy.High;
		switch (c) {
			case 0:
				ret = Fence.Accuracy.Low;
				break;
			case 1:
				ret = Fence.Accuracy.High;
				break;
		}
		return ret;
	}

	/**
	 * Decodes the beacon device type as 0 IOS, 1 Android, 2 Both; any other code returns null,
	 * which readBeacon stores as is.
	 */
	private DevicePlatform codeToPlatformType(int c) {
		DevicePlatform ret = null;
		switch (c) {
			case 0:
				ret = DevicePlatform.IOS;
				break;
			case 1:
				ret = DevicePlatform.Android;
				break;
			case 2:
				ret = DevicePlatform.Both;
				break;
		}
		return ret;
	}

	/**
	 * Decodes composite operators from 0 to 4 in the order AND, OR, XOR, NAND, NOR; codes outside
	 * that range give null.
	 */
	private CompositeRule.Operator codeToFilterOperator(int c) {
		CompositeRule.Operator ret = null;
		switch (c) {
			case 0:
				ret = CompositeRule.Operator.AND;
				break;
			case 1:
				ret = CompositeRule.Operator.OR;
				break;
			case 2:
				ret = CompositeRule.Operator.XOR;
				break;
			case 3:
				ret = CompositeRule.Operator.NAND;
				break;
			case 4:
				ret = CompositeRule.Operator.NOR;
				break;
		}
		return ret;
	}

	/**
	 * Decodes a bounding box from its two corner points. There is no per-field catch, so the first
	 * failure, say a malformed northEast, abandons the remaining keys and returns the box with
	 * only earlier corners set.
	 */
	public BoundingBox readBoundingBox(JSONObject json) {
		if (this.hasReference(json)) return (BoundingBox) this.getReferenced(json);

		BoundingBox ret = new BoundingBox();

		this.storeReference(ret, json); // must store here so it can be referenced by other objects at this time

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".BoundingBox")) throw new JSONException("wrong class; expected .BoundingBox");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				// Corners go through readPoint, so a corner given only as an "r" key reuses a
				// point already decoded elsewhere in the response.
				if (key.equals("northEast"))
					ret.setNorthEast(this.readPoint(varArray.getJSONObject(i)));
				else if (key.equals("southWest")) ret.setSouthWest(this.readPoint(varArray.getJSONObject(i)));
			}

		}
		catch (Exception e) {
			this.addError("getBoundingBoxFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a circle as a centre point plus a radius read as double; a failure on either key
	 * stops the loop, leaving later keys unapplied.
	 */
	public Circle readCircle(JSONObject json) {
		if (this.hasReference(json)) return (Circle) this.getReferenced(json);

		Circle ret = new Circle();

		this.storeReference(ret, json); // must store here so it can be referenced by other objects at this time

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Circle")) throw new JSONException("wrong class; expected .Circle");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("center"))
					ret.setCenter(this.readPoint(varArray.getJSONObject(i)));
				else if (key.equals("radius")) ret.setRadius(varArray.getDouble(i));
			}

		}
		catch (Exception e) {
			this.addError("getCircleFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a polygon whose vertices arrive as a list wrapper; its "d" holds one point object
	 * per vertex, in order.
	 */
	public Polygon readPolygon(JSONObject json) {
		if (this.hasReference(json)) return (Polygon) this.getReferenced(json);

		Polygon ret = new Polygon();

		this.storeReference(ret, json); // must store here so it can be referenced by other objects at this time

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Polygon")) throw new JSONException("wrong class; expected .Polygon");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("vertices")) {
					ArrayList<Point> a = new ArrayList<Point>();
					// A vertex list without "d", or a non-object entry, throws out of the whole
					// method, so the polygon may be returned without vertices.
					JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
					for (int j = 0; j < p.length(); j++) {
						// Each vertex is decoded through readPoint, so a repeated "r" key makes
						// the same Point instance appear at more than one position.
						Point b = this.readPoint(p.getJSONObject(j));
						a.add(b);
					}
					ret.setVertices(a);
				}
			}

		}
		catch (Exception e) {
			this.addError("getPolygonFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a beacon-based trigger: text fields pass through asString, proximity is an integer
	 * code decoded by codeToProximity, and the beacon itself is decoded through readBeacon so it
	 * can be shared by reference.
	 */
	public BeaconTrigger readBeaconFilter(JSONObject json) {
		if (this.hasReference(json)) return (BeaconTrigger) this.getReferenced(json);

		BeaconTrigger ret = new BeaconTrigger();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".BeaconFilter")) throw new JSONException("wrong class; expected .BeaconFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("proximity"))
					ret.setProximity(this.codeToProximity(varArray.getInt(i)));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name"))
					ret.setTitle(this.asString(varArray.get(i)));
				else if (key.equals("beacon")) ret.setBeacon(this.readBeacon(varArray.getJSONObject(i)));
			}

		}
		catch (Exception e) {
			this.addError("getBeaconFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a daily time window from a start time of day and an interval read as double; the
	 * start goes through readTimeOfDay.
	 */
	public DailyWindow readTimeOfDayRange(JSONObject json) {
		if (this.hasReference(json)) return (DailyWindow) this.getReferenced(json);

		DailyWindow ret = new DailyWindow();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".TimeOfDayRange")) throw new JSONException("wrong class; expected .TimeOfDayRange");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("interval"))
					ret.setInterval(varArray.getDouble(i));
				else if (key.equals("start")) ret.setStart(this.readTimeOfDay(varArray.getJSONObject(i)));
			}

		}
		catch (Exception e) {
			this.addError("getTimeOfDayRangeFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a calendar day from integer day, month and year keys; a key missing from the payload
	 * keeps whatever the new CalendarDay starts with.
	 */
	public CalendarDay readCalendarDate(JSONObject json) {
		if (this.hasReference(json)) return (CalendarDay) this.getReferenced(json);

		CalendarDay ret = new CalendarDay();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".CalendarDate")) throw new JSONException("wrong class; expected .CalendarDate");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("day"))
					ret.setDay(varArray.getInt(i));
				else if (key.equals("year"))
					ret.setYear(varArray.getInt(i));
				else if (key.equals("month")) ret.setMonth(varArray.getInt(i));
			}

		}
		catch (Exception e) {
			this.addError("getCalendarDateFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a day range as a start CalendarDay plus an integer interval, unlike the double
	 * interval read for time-of-day and instant ranges.
	 */
	public DayRange readCalendarDateRange(JSONObject json) {
		if (this.hasReference(json)) return (DayRange) this.getReferenced(json);

		DayRange ret = new DayRange();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".CalendarDateRange")) throw new JSONException("wrong class; expected .CalendarDateRange");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("interval"))
					ret.setInterval(varArray.getInt(i));
				else if (key.equals("start")) ret.setStart(this.readCalendarDate(varArray.getJSONObject(i)));
			}

		}
		catch (Exception e) {
			this.addError("getCalendarDateRangeFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a calendar-date filter: id, description and name through asString, and the range
	 * through readCalendarDateRange.
	 */
	public DateRule readCalendarDateRangeFilter(JSONObject json) {
		if (this.hasReference(json)) return (DateRule) this.getReferenced(json);

		DateRule ret = new DateRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".CalendarDateRangeFilter")) throw new JSONException("wrong class; expected .CalendarDateRangeFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name"))
					ret.setTitle(this.asString(varArray.get(i)));
				else if (key.equals("calendarDateRange"))
					ret.setFilter(this.readCalendarDateRange(varArray.getJSONObject(i)));
			}

		}
		catch (Exception e) {
			this.addError("getCalendarDateRangeFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a beacon. Integer fields read with getInt, text through asString, the device type
	 * through codeToPlatformType, and the location through readLocation; without a per-field
	 * catch, one failure stops every key after it.
	 */
	public Beacon readBeacon(JSONObject json) {
		if (this.hasReference(json)) return (Beacon) this.getReferenced(json);

		Beacon ret = new Beacon();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Beacon")) throw new JSONException("wrong class; expected .Beacon");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("range"))
					ret.setRange(varArray.getInt(i));
				else if (key.equals("status"))
					ret.setStatus(this.asString(varArray.get(i)));
				else if (key.equals("location"))
					ret.setLocation(this.readLocation(varArray.getJSONObject(i)));
				else if (key.equals("minor"))
					ret.setMinor(varArray.getInt(i));
				else if (key.equals("txPower"))
					ret.setTxPower(varArray.getInt(i));
				else if (key.equals("macAddress"))
					ret.setMacAddress(this.asString(varArray.get(i)));
				else if (key.equals("type"))
					ret.setDeviceType(this.codeToPlatformType(varArray.getInt(i)));
				else if (key.equals("private"))
					ret.setPrivate(varArray.getBoolean(i));
				else if (key.equals("description"))
					ret.setDescription(this.asString(varArray.get(i)));
				else if (key.equals("name"))
					ret.setName(this.asString(varArray.get(i)));
				else if (key.equals("ID"))
					ret.setID(this.asString(varArray.get(i)));
				else if (key.equals("proximityUuid")) {
					// A null or empty proximityUuid leaves the field unset; a malformed one makes
					// UUID.fromString throw IllegalArgumentException, which the outer catch logs,
					// skipping the keys after it.
					String uuid = this.asString(varArray.get(i));
					if (uuid != null && uuid.length() > 0) ret.setProximityUuid(UUID.fromString(uuid));
				}
				else if (key.equals("major")) ret.setMajor(varArray.getInt(i));
			}

		}
		catch (Exception e) {
			this.addError("getBeaconFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a location from a nested point plus altitude, narrowed to float, and accuracy and
	 * altitude accuracy kept as double.
	 */
	public Location readLocation(JSONObject json) {
		if (this.hasReference(json)) return (Location) this.getReferenced(json);

		Location ret = new Location();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Location")) throw new JSONException("wrong class; expected .Location");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("point"))
					ret.setPoint(this.readPoint(varArray.getJSONObject(i)));
				else if (key.equals("altitude"))
					ret.setAltitude((float) varArray.getDouble(i));
				else if (key.equals("accuracy"))
					ret.setAccuracy(varArray.getDouble(i));
				else if (key.equals("altitudeAccuracy")) ret.setAltitudeAccuracy(varArray.getDouble(i));
			}

		}
		catch (Exception e) {
			this.addError("getLocationFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a time of day; the wire key "seconds" fills the second field, while hour and minute
	 * use their own names.
	 */
	public TimeOfDay readTimeOfDay(JSONObject json) {
		if (this.hasReference(json)) return (TimeOfDay) this.getReferenced(json);

		TimeOfDay ret = new TimeOfDay();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".TimeOfDay")) throw new JSONException("wrong class; expected .TimeOfDay");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("hour"))
					ret.setHour(varArray.getInt(i));
				else if (key.equals("minute"))
					ret.setMinute(varArray.getInt(i));
				else if (key.equals("seconds")) ret.setSecond(varArray.getInt(i));
			}

		}
		catch (Exception e) {
			this.addError("getTimeOfDayFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a latitude/longitude point; it is the leaf that polygons, line strings, boxes,
	 * circles and locations all reach, so most back references in a response end here.
	 */
	public Point readPoint(JSONObject json) {
		if (this.hasReference(json)) return (Point) this.getReferenced(json);

		Point ret = new Point();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Point")) throw new JSONException("wrong class; expected .Point");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("latitude"))
					ret.setLatitude(varArray.getDouble(i));
				else if (key.equals("longitude")) ret.setLongitude(varArray.getDouble(i));
			}

		}
		catch (Exception e) {
			this.addError("getPointFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a check-in notification. The mapping from wire keys to setters mirrors
	 * toCheckInNotificationJson, so a key renamed in one method has to change in the other. There
	 * is no per-field catch, so one bad value ends decoding.
	 */
	public CheckInAction readCheckInNotification(JSONObject json) {
		if (this.hasReference(json)) return (CheckInAction) this.getReferenced(json);

		CheckInAction ret = new CheckInAction();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".CheckInNotification")) throw new JSONException("wrong class; expected .CheckInNotification");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("deviceInterfaceOrientation"))
					ret.setScreenOrientation(this.asString(varArray.get(i)));
				else if (key.equals("ruleId"))
					ret.setReference(this.asString(varArray.get(i)));
				else if (key.equals("deviceType"))
					ret.setDeviceModel(this.asString(varArray.get(i)));
				else if (key.equals("beaconId"))
					ret.setEmail(this.asString(varArray.get(i)));
				else if (key.equals("beaconName"))
					ret.setTag(this.asString(varArray.get(i)));
				else if (key.equals("devicePhysicalOrientation")) {
					// The writer emits null here when it has no orientation, so the null check
					// keeps that case from throwing in getJSONObject.
					if (!varArray.isNull(i)) ret.setPhysicalOrientation(this.readOrientation(varArray.getJSONObject(i)));
				}
				else if (key.equals("os"))
					ret.setPlatform(this.asString(varArray.get(i)));
				else if (key.equals("positionSample"))
					ret.setPosition(this.readPositionSample(varArray.getJSONObject(i)));
				else if (key.equals("applicationBundleId"))
					ret.setPackageName(this.asString(varArray.get(i)));
				else if (key.equals("fenceId"))
					ret.setSource(this.asString(varArray.get(i)));
				else if (key.equals("fenceName"))
					ret.setTimezone(this.asString(varArray.get(i)));
				else if (key.equals("speed"))
					ret.setSpeed((float) varArray.getDouble(i));
				else if (key.equals("zoneName"))
					ret.setZoneName(this.asString(varArray.get(i)));
				else if (key.equals("zoneId"))
					ret.setZoneId(this.asString(varArray.get(i)));
				else if (key.equals("bluedotId"))
					ret.setDeviceId(this.asString(varArray.get(i)));
				else if (key.equals("osVersion"))
					ret.setOsVersion(this.asString(varArray.get(i)));
				else if (key.equals("creationDate"))
					ret.setTimestamp(new Date(varArray.getLong(i)));
				else if (key.equals("proximity")) {
					// A null proximity written by the encoder is skipped, leaving the field unset
					// rather than Unknown.
					if (!varArray.isNull(i)) ret.setProximity(this.codeToProximity(varArray.getInt(i)));
				}
				else if (key.equals("applicationId"))
					ret.setApplicationId(this.asString(varArray.get(i)));
				else if (key.equals("checkInNotificationId"))
					ret.setCheckInId(this.asString(varArray.get(i)));
				else if (key.equals("appBuildVersion"))
					ret.setAppBuildVersion(this.asString(varArray.get(i)));
				else if (key.equals("customEventMetaData") && !varArray.isNull(i)) {
					// Metadata arrives as a map wrapper whose "d" holds parallel "v" and "k"
					// arrays; the loop follows the key count, so fewer values than keys throws and
					// is handled just below.
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject mapObject = varArray.getJSONObject(i).getJSONObject("d");
						JSONArray mapValues = mapObject.getJSONArray("v");
						JSONArray mapKeys = mapObject.getJSONArray("k");
						for (int j = 0; j < mapKeys.length(); j++) {
							map.put(mapKeys.getString(j), mapValues.getString(j));
						}
						ret.setMetaData(map);
					}
					catch (Exception e) {
						this.addError("getApplicationNotificationActionFromJSON():Customdata " + e.toString() + "> "
								+ json.toString());
						// On failure the metadata is cleared to null rather than left half-filled,
						// and decoding moves on to the next key.
						ret.setMetaData(null);
					}
				}
			}

		}
		catch (Exception e) {
			this.addError("getCheckInNotificationFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a check-out notification with just the check-in id and two epoch-millisecond times;
	 * other keys, including any metadata the encoder wrote, are ignored.
	 */
	public CheckOutAction readCheckOutNotification(JSONObject json) {
		if (this.hasReference(json)) return (CheckOutAction) this.getReferenced(json);

		CheckOutAction ret = new CheckOutAction();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".CheckOutNotification")) throw new JSONException("wrong class; expected .CheckOutNotification");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("checkInNotificationId"))
					ret.setCheckInId(this.asString(varArray.get(i)));
				else if (key.equals("checkOutTime"))
					ret.setTime(new Date(varArray.getLong(i)));
				else if (key.equals("creationDate")) ret.setTimestamp(new Date(varArray.getLong(i)));
			}

		}
		catch (Exception e) {
			this.addError("getCheckOutNotificationFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Chooses the check-in or check-out decoder by class suffix; an unknown class is logged and
	 * null is returned. This dispatcher registers nothing itself, leaving registration to the
	 * chosen decoder.
	 */
	public TimedAction readNotification(JSONObject json) {
		if (this.hasReference(json)) return (TimedAction) this.getReferenced(json);

		TimedAction ret = null;
		try {
			String cls = json.getString("c");
			if (cls.endsWith(".CheckInNotification"))
				ret = this.readCheckInNotification(json);
			else if (cls.endsWith(".CheckOutNotification"))
				ret = this.readCheckOutNotification(json);
			else
				throw new JSONException("unknown action " + cls);
		}
		catch (Exception e) {
			this.addError("getNotificationFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a position sample: bearing and position accuracy narrowed to float, the location
	 * through readLocation, and the time as epoch milliseconds.
	 */
	public PositionSample readPositionSample(JSONObject json) {
		if (this.hasReference(json)) return (PositionSample) this.getReferenced(json);

		PositionSample ret = new PositionSample();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".PositionSample")) throw new JSONException("wrong class; expected .PositionSample");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("bearing"))
					ret.setBearing((float) varArray.getDouble(i));
				else if (key.equals("location"))
					ret.setLocation(this.readLocation(varArray.getJSONObject(i)));
				else if (key.equals("positionAccuracy"))
					ret.setPositionAccuracy((float) varArray.getDouble(i));
				else if (key.equals("time")) ret.setTime(new Date(varArray.getLong(i)));
			}

		}
		catch (Exception e) {
			this.addError("getPositionSampleFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an orientation with azimuth stored as y, pitch as x and roll as z, the same
	 * assignment toOrientationJson writes out, so values survive a round trip.
	 */
	public Vector3f readOrientation(JSONObject json) {
		if (this.hasReference(json)) return (Vector3f) this.getReferenced(json);

		Vector3f ret = new Vector3f();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Orientation")) throw new JSONException("wrong class; expected .Orientation");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("azimuth"))
					ret.setY((float) varArray.getDouble(i));
				else if (key.equals("pitch"))
					ret.setX((float) varArray.getDouble(i));
				else if (key.equals("roll")) ret.setZ((float) varArray.getDouble(i));
			}

		}
		catch (Exception e) {
			this.addError("getOrientationFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an SDK version from integer major, minor and revision.
	 */
	public SdkVersion readVersion(JSONObject json) {
		if (this.hasReference(json)) return (SdkVersion) this.getReferenced(json);

		SdkVersion ret = new SdkVersion();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			// Unlike the other decoders, this one matches the fully qualified name rather than a
			// dot-prefixed short name, so the class must end with exactly the name toVersionJson
			// writes.
			if (!cls.endsWith("au.com.melmeren.util.Version")) throw new JSONException("wrong class; expected au.com.melmeren.util.Version");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("revision"))
					ret.setRevision(varArray.getInt(i));
				else if (key.equals("major"))
					ret.setMajor(varArray.getInt(i));
				else if (key.equals("minor")) ret.setMinor(varArray.getInt(i));
			}

		}
		catch (Exception e) {
			this.addError("getVersionFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an instant-range filter: text fields through asString and the window through
	 * readDateRange, with each key guarded on its own.
	 */
	public TimeWindowRule readDateRangeFilter(JSONObject json) {
		if (this.hasReference(json)) return (TimeWindowRule) this.getReferenced(json);

		TimeWindowRule ret = new TimeWindowRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".DateRangeFilter")) throw new JSONException("wrong class; expected .DateRangeFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("id"))
						ret.setUniqueId(this.asString(varArray.get(i)));
					else if (key.equals("description"))
						ret.setSummary(this.asString(varArray.get(i)));
					else if (key.equals("name"))
						ret.setTitle(this.asString(varArray.get(i)));
					else if (key.equals("dateRange")) ret.setWindow(this.readDateRange(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getDateRangeFilterFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getDateRangeFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Encodes a check-in notification as paired "v"/"k" entries in the key order shown; nested
	 * orientation and position use their own builders, and a null timestamp makes getTime throw,
	 * leaving an empty object.
	 */
	public JSONObject toCheckInNotificationJson(CheckInAction notification) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(notification.getScreenOrientation());
			keyArray.put("deviceInterfaceOrientation");
			varArray.put(notification.getReference());
			keyArray.put("ruleId");
			varArray.put(notification.getDeviceModel());
			keyArray.put("deviceType");
			varArray.put(notification.getEmail());
			keyArray.put("beaconId");
			varArray.put(notification.getTag());
			keyArray.put("beaconName");
			Vector3f orientation = notification.getPhysicalOrientation();
			// A missing orientation is written as a null entry instead of being left out, keeping
			// the key list fixed; the decoder checks for null before reading it.
			varArray.put(orientation != null ? this.toOrientationJson(orientation) : null);
			keyArray.put("devicePhysicalOrientation");
			varArray.put(notification.getPlatform());
			keyArray.put("os");
			varArray.put(this.toPositionSampleJson(notification.getPosition()));
			keyArray.put("positionSample");
			varArray.put(notification.getPackageName());
			keyArray.put("applicationBundleId");
			varArray.put(notification.getSource());
			keyArray.put("fenceId");
			varArray.put(notification.getTimezone());
			keyArray.put("fenceName");
			varArray.put(notification.getSpeed());
			keyArray.put("speed");
			varArray.put(notification.getZoneName());
			keyArray.put("zoneName");
			varArray.put(notification.getZoneId());
			keyArray.put("zoneId");
			varArray.put(notification.getDeviceId());
			keyArray.put("bluedotId");
			varArray.put(notification.getOsVersion());
			keyArray.put("osVersion");
			// Times go out as epoch milliseconds, which the decoder turns back into Date with new
			// Date(long).
			varArray.put(notification.getTimestamp().getTime());
			keyArray.put("creationDate");
			// sdkVersion has no matching branch in readCheckInNotification, so it is not restored
			// when the same payload is decoded.
			varArray.put(notification.getSdkVersion());
			keyArray.put("sdkVersion");
			varArray.put(notification.getAppBuildVersion());
			keyArray.put("appBuildVersion");
			// Metadata is written only when present and non-empty, so the value and key arrays
			// stay the same length either way.
			if (notification.getMetaData() != null && !notification.getMetaData().isEmpty()) {
				varArray.put(this.toCustomEventMetaDataJson(notification.getMetaData()));
				keyArray.put("customEventMetaData");
			}
			Proximity proximity = notification.getProximity();
			// A null proximity is written as a JSON null rather than as code 0, which would decode
			// to Unknown.
			varArray.put(proximity != null ? Integer.valueOf(this.proximityToCode(proximity)) : null);
			keyArray.put("proximity");
			// applicationId is sent as an empty string in every case, whatever the notification
			// holds.
			varArray.put("");
			keyArray.put("applicationId");
			varArray.put(notification.getCheckInId());
			keyArray.put("checkInNotificationId");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.application.model.action.notification.CheckInNotification");
		}
		catch (Exception e) {
			this.addError("getJSONForCheckInNotification(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a check-out notification from its check-in id, checkout time, creation time and any
	 * non-empty metadata; a null checkout time throws and leaves the object empty.
	 */
	public JSONObject toCheckOutNotificationJson(CheckOutAction notification) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(notification.getCheckInId());
			keyArray.put("checkInNotificationId");
			varArray.put(notification.getTime().getTime());
			keyArray.put("checkOutTime");
			// A missing creation timestamp is replaced by the current clock time in milliseconds.
			varArray.put(notification.getTimestamp() != null ? notification.getTimestamp().getTime() : System.currentTimeMillis());
			keyArray.put("creationDate");
			if (notification.getMetaData() != null && !notification.getMetaData().isEmpty()) {
				varArray.put(this.toCustomEventMetaDataJson(notification.getMetaData()));
				keyArray.put("customEventMetaData");
			}
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.application.model.action.notification.CheckOutNotification");
		}
		catch (Exception e) {
			this.addError("getJSONForCheckOutNotification(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Picks the check-in or check-out encoder by runtime type; any other TimedAction, or null,
	 * gives null, which toDispatchNotificationRequestJson skips.
	 */
	public JSONObject toNotificationJson(TimedAction notification) {
		if (notification instanceof CheckInAction) return this.toCheckInNotificationJson((CheckInAction) notification);
		if (notification instanceof CheckOutAction) return this.toCheckOutNotificationJson((CheckOutAction) notification);
		return null;
	}

	/**
	 * Encodes an orientation as roll from z, pitch from x and azimuth from y, matching
	 * readOrientation.
	 */
	public JSONObject toOrientationJson(Vector3f orientation) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(orientation.getZ());
			keyArray.put("roll");
			varArray.put(orientation.getX());
			keyArray.put("pitch");
			varArray.put(orientation.getY());
			keyArray.put("azimuth");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.application.model.device.Orientation");
		}
		catch (Exception e) {
			this.addError("getJSONForOrientation(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a position sample with its time as epoch milliseconds and its location through
	 * toLocationJson; a null time makes getTime throw, and the catch returns the object still
	 * empty.
	 */
	public JSONObject toPositionSampleJson(PositionSample sample) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(sample.getTime().getTime());
			keyArray.put("time");
			varArray.put(this.toLocationJson(sample.getLocation()));
			keyArray.put("location");
			varArray.put(sample.getBearing());
			keyArray.put("bearing");
			varArray.put(sample.getPositionAccuracy());
			keyArray.put("positionAccuracy");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.application.model.geo.PositionSample");
		}
		catch (Exception e) {
			this.addError("getJSONForPositionSample(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Chooses the encoder from the runtime type of the request; FenceListResponse instances are
	 * sent as dispatch-notification requests. Unlike the other encoders, this one returns null on
	 * failure.
	 */
	public JSONObject toRequestJson(Request req) {
		try {
			if (req instanceof AuthenticationRequest) return this.toAuthenticationRequestJson((AuthenticationRequest) req);
			if (req instanceof RulesRequest) return this.toRulesRequestJson((RulesRequest) req);
			if (req instanceof FenceListResponse)
				return this.toDispatchNotificationRequestJson((FenceListResponse) req);
			// A request of any other type throws here; a null request fails even earlier, on
			// req.getClass(), and both end in the catch, which returns null.
			if (!(req instanceof DataLogRequest)) throw new JSONException("unknown request " + req.getClass().getName());
			return this.toDataLogRequestJson((DataLogRequest) req);
		}
		catch (Exception e) {
			this.addError("getJSONForRequest(): " + e.toString());
			return null;
		}
	}

	/**
	 * Encodes a version as major, minor, revision under the fully qualified class name that
	 * readVersion looks for.
	 */
	public JSONObject toVersionJson(SdkVersion version) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(version.getMajor());
			keyArray.put("major");
			varArray.put(version.getMinor());
			keyArray.put("minor");
			varArray.put(version.getRevision());
			keyArray.put("revision");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.util.Version");
		}
		catch (Exception e) {
			this.addError("getJSONForVersion(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes device credentials as four plain values, written in the order userName,
	 * platformName, packageName, apiKey.
	 */
	public JSONObject toDeviceCredentialsJson(DeviceCredentials credentials) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(credentials.getUserName());
			keyArray.put("userName");
			varArray.put(credentials.getPlatformName());
			keyArray.put("platformName");
			varArray.put(credentials.getPackageName());
			keyArray.put("packageName");
			varArray.put(credentials.getApiKey());
			keyArray.put("apiKey");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials");
		}
		catch (Exception e) {
			this.addError("getJSONForDeviceCredentials(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes an authentication request from credentials and version, then adds the request header
	 * and class name.
	 */
	public JSONObject toAuthenticationRequestJson(AuthenticationRequest req) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(this.toDeviceCredentialsJson(req.getCredentials()));
			keyArray.put("credentials");
			varArray.put(this.toVersionJson(req.getVersion()));
			keyArray.put("version");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			this.addTelegraphHeader(ret);
			ret.put("c", "au.com.melmeren.web.api.model.authentication.AuthenticationRequest");
		}
		catch (Exception e) {
			this.addError("getJSONForAuthenticationRequest(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a dispatch-notification request: the notifications are wrapped as a set with class
	 * java.util.HashSet and a plain "d" array, followed by credentials and version, then the
	 * header and class.
	 */
	public JSONObject toDispatchNotificationRequestJson(FenceListResponse req) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		JSONObject setObject = new JSONObject();
		JSONArray setArray = new JSONArray();
		try {
			// Notifications the encoders cannot handle return null and are left out, so the set
			// can hold fewer entries than the request; an empty request yields an empty "d" array.
			for (TimedAction notification : req.getFences()) {
				JSONObject notificationObject = this.toNotificationJson(notification);
				if (notificationObject != null) setArray.put(notificationObject);
			}
			setObject.put("d", setArray);
			setObject.put("c", "java.util.HashSet");
			varArray.put(setObject);
			keyArray.put("notifications");
			varArray.put(this.toDeviceCredentialsJson(req.getCredentials()));
			keyArray.put("credentials");
			varArray.put(this.toVersionJson(req.getVersion()));
			keyArray.put("version");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			this.addTelegraphHeader(ret);
			ret.put("c", "au.com.melmeren.web.api.model.notification.DispatchNotificationRequest");
		}
		catch (Exception e) {
			this.addError("getJSONForDispatchNotificationRequest(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes client data as seven plain values, each paired with its key.
	 */
	public JSONObject toClientDataJson(ClientData clientData) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(clientData.getBackLightStatus());
			keyArray.put("backLightStatus");
			varArray.put(clientData.getInstallationRef());
			keyArray.put("installationRef");
			varArray.put(clientData.getLocationMethod());
			keyArray.put("locationMethod");
			varArray.put(clientData.getBatteryStatus());
			keyArray.put("batteryStatus");
			varArray.put(clientData.getDeviceType());
			keyArray.put("deviceType");
			varArray.put(clientData.getOsVersion());
			keyArray.put("osVersion");
			varArray.put(clientData.getSpeed());
			keyArray.put("speed");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.web.api.model.rules.ClientData");
		}
		catch (Exception e) {
			this.addError("getJSONForClientData(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a rules request with the fence limit, current position, credentials, radius, version
	 * and client data; a nested builder that fails, say on a null position, contributes an empty
	 * object instead of stopping the request.
	 */
	public JSONObject toRulesRequestJson(RulesRequest req) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(req.getMaxNumberOfFencesToReturn());
			keyArray.put("maxNumberOfFencesToReturn");
			varArray.put(this.toPointJson(req.getCurrentDevicePosition()));
			keyArray.put("currentDevicePosition");
			varArray.put(this.toDeviceCredentialsJson(req.getCredentials()));
			keyArray.put("credentials");
			varArray.put(req.getRadius());
			keyArray.put("radius");
			varArray.put(this.toVersionJson(req.getVersion()));
			keyArray.put("version");
			varArray.put(this.toClientDataJson(req.getClientData()));
			keyArray.put("clientData");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			this.addTelegraphHeader(ret);
			ret.put("c", "au.com.melmeren.web.api.model.rules.RulesRequest");
		}
		catch (Exception e) {
			this.addError("getJSONForRulesRequest(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a location from its point, altitude and two accuracy values; a null point makes
	 * toPointJson return an empty object rather than throwing here.
	 */
	public JSONObject toLocationJson(Location location) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(this.toPointJson(location.getPoint()));
			keyArray.put("point");
			varArray.put(location.getAltitude());
			keyArray.put("altitude");
			varArray.put(location.getAccuracy());
			keyArray.put("accuracy");
			varArray.put(location.getAltitudeAccuracy());
			keyArray.put("altitudeAccuracy");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.model.geo.Location");
		}
		catch (Exception e) {
			this.addError("getJSONForLocation(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a point as latitude then longitude; a null point throws inside the try and yields an
	 * empty object.
	 */
	public JSONObject toPointJson(Point point) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		JSONArray varArray = new JSONArray();
		JSONArray keyArray = new JSONArray();
		try {
			varArray.put(point.getLatitude());
			keyArray.put("latitude");
			varArray.put(point.getLongitude());
			keyArray.put("longitude");
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "au.com.melmeren.model.geo.Point");
		}
		catch (Exception e) {
			this.addError("getJSONForPoint(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Encodes a string map as a HashMap wrapper with parallel "v" and "k" arrays. The decoders
	 * pair the entries by index, so for {"a":"1"} the result is v ["1"] and k ["a"].
	 */
	public JSONObject toCustomEventMetaDataJson(Map<String, String> map) {
		JSONObject ret = new JSONObject();

		JSONObject dataObject = new JSONObject();
		try {
			// The pairing relies on values() and keySet() walking the map in the same order, which
			// holds for the standard maps as long as the map is not changed between the two calls.
			JSONArray varArray = new JSONArray(map.values());
			JSONArray keyArray = new JSONArray(map.keySet().toArray());
			dataObject.put("v", varArray);
			dataObject.put("k", keyArray);
			ret.put("d", dataObject);
			ret.put("c", "java.util.HashMap");
		}
		catch (Exception e) {
			this.addError("getJSONForCustomEventMetaData(): " + e.toString());
		}
		return ret;
	}

	/**
	 * Decodes a time-of-day filter: text fields through asString and the daily window through
	 * readTimeOfDayRange, with each key guarded on its own.
	 */
	public TimeOfDayRule readTimeOfDayRangeFilter(JSONObject json) {
		if (this.hasReference(json)) return (TimeOfDayRule) this.getReferenced(json);

		TimeOfDayRule ret = new TimeOfDayRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".TimeOfDayRangeFilter")) throw new JSONException("wrong class; expected .TimeOfDayRangeFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("id"))
						ret.setUniqueId(this.asString(varArray.get(i)));
					else if (key.equals("description"))
						ret.setSummary(this.asString(varArray.get(i)));
					else if (key.equals("name"))
						ret.setTitle(this.asString(varArray.get(i)));
					else if (key.equals("timeOfDayRange"))
						ret.setTimeRange(this.readTimeOfDayRange(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getTimeOfDayRangeFilterFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getTimeOfDayRangeFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a line string; only the vertex list is stored, and each vertex goes through
	 * readPoint so shared points resolve to one instance.
	 */
	public LineString readLineString(JSONObject json) {
		if (this.hasReference(json)) return (LineString) this.getReferenced(json);

		LineString ret = new LineString();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".LineString")) throw new JSONException("wrong class; expected .LineString");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("vertices")) {
						ArrayList<Point> a = new ArrayList<Point>();
						JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
						for (int j = 0; j < p.length(); j++) {
							a.add(this.readPoint(p.getJSONObject(j)));
						}
						ret.setVertices(a);
					}
					// start and end are read only so that their references get registered
					else if (key.equals("start") || key.equals("end"))
						this.readPoint(varArray.getJSONObject(i));
				}
				catch (Exception e) {
					this.addError("getLineStringFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getLineStringFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Entry point for server replies: picks the decoder by class suffix and returns null for an
	 * unknown class. A reply whose "r" key is already registered returns that object without any
	 * class check.
	 */
	public AbstractValueObject readResponse(JSONObject json) {
		if (this.hasReference(json)) return (AbstractValueObject) this.getReferenced(json);

		AbstractValueObject ret = null;
		try {
			String cls = json.getString("c");
			if (cls.endsWith(".AuthenticationSuccessResponse"))
				ret = this.readAuthenticationSuccessResponse(json);
			else if (cls.endsWith(".RulesResponse"))
				ret = this.readRulesResponse(json);
			else if (cls.endsWith(".DispatchNotificationResponse"))
				ret = this.readDispatchNotificationResponse(json);
			else if (cls.endsWith(".AuthenticationErrorResponse"))
				ret = this.readAuthenticationErrorResponse(json);
			else if (cls.endsWith(".DataLogSuccessResponse"))
				ret = this.readDataLogSuccessResponse(json);
			else if (cls.endsWith(".GenericFailureResponse"))
				ret = this.readGenericFailureResponse(json);
			else
				throw new JSONException("unknown response " + cls);
		}
		catch (Exception e) {
			this.addError("getResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a generic failure reply: description, name and reason as text, version through
	 * readVersion.
	 */
	public GenericFailureResponse readGenericFailureResponse(JSONObject json) {
		if (this.hasReference(json)) return (GenericFailureResponse) this.getReferenced(json);

		GenericFailureResponse ret = new GenericFailureResponse();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".GenericFailureResponse")) throw new JSONException("wrong class; expected .GenericFailureResponse");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("description"))
						ret.setDescription(this.asString(varArray.get(i)));
					else if (key.equals("name"))
						ret.setName(this.asString(varArray.get(i)));
					else if (key.equals("reason"))
						ret.setReason(this.asString(varArray.get(i)));
					else if (key.equals("version")) ret.setVersion(this.readVersion(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getGenericFailureResponseFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getGenericFailureResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an authentication error reply: description and name as text, version through
	 * readVersion, each key guarded on its own.
	 */
	public AuthenticationErrorResponse readAuthenticationErrorResponse(JSONObject json) {
		if (this.hasReference(json)) return (AuthenticationErrorResponse) this.getReferenced(json);

		AuthenticationErrorResponse ret = new AuthenticationErrorResponse();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".AuthenticationErrorResponse")) throw new JSONException("wrong class; expected .AuthenticationErrorResponse");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("description"))
						ret.setDescription(this.asString(varArray.get(i)));
					else if (key.equals("name"))
						ret.setName(this.asString(varArray.get(i)));
					else if (key.equals("version")) ret.setVersion(this.readVersion(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getAuthenticationErrorResponseFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getAuthenticationErrorResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a dispatch-notification reply: the response message as text, the success flag as
	 * boolean, and the version.
	 */
	public StatusResponse readDispatchNotificationResponse(JSONObject json) {
		if (this.hasReference(json)) return (StatusResponse) this.getReferenced(json);

		StatusResponse ret = new StatusResponse();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".DispatchNotificationResponse")) throw new JSONException("wrong class; expected .DispatchNotificationResponse");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("responseMessage"))
						ret.setMessage(this.asString(varArray.get(i)));
					else if (key.equals("success"))
						ret.setSuccess(varArray.getBoolean(i));
					else if (key.equals("version")) ret.setVersion(this.readVersion(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getDispatchNotificationResponseFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getDispatchNotificationResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an authentication success reply from its message and version.
	 */
	public AuthenticationSuccessResponse readAuthenticationSuccessResponse(JSONObject json) {
		if (this.hasReference(json)) return (AuthenticationSuccessResponse) this.getReferenced(json);

		AuthenticationSuccessResponse ret = new AuthenticationSuccessResponse();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".AuthenticationSuccessResponse")) throw new JSONException("wrong class; expected .AuthenticationSuccessResponse");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("message"))
						ret.setMessage(this.asString(varArray.get(i)));
					else if (key.equals("version")) ret.setVersion(this.readVersion(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getAuthenticationSuccessResponseFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getAuthenticationSuccessResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a rules reply: the rule set goes to setFence and the optional configuration to
	 * setFenceRule. A null configuration is skipped and leaves the field unset.
	 */
	public RuleResult readRulesResponse(JSONObject json) {
		if (this.hasReference(json)) return (RuleResult) this.getReferenced(json);

		RuleResult ret = new RuleResult();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".RulesResponse")) throw new JSONException("wrong class; expected .RulesResponse");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("rulesSet"))
						ret.setFence(this.readRuleSet(varArray.getJSONObject(i)));
					else if (key.equals("version"))
						ret.setVersion(this.readVersion(varArray.getJSONObject(i)));
					else if (key.equals("configuration") && !varArray.isNull(i))
						ret.setFenceRule(this.readDeviceConfiguration(varArray.getJSONObject(i)));
				}
				catch (Exception e) {
					this.addError("getRulesResponseFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getRulesResponseFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an instant range as a start Date from epoch milliseconds and an interval read as
	 * double.
	 */
	public InstantRange readDateRange(JSONObject json) {
		if (this.hasReference(json)) return (InstantRange) this.getReferenced(json);

		InstantRange ret = new InstantRange();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".DateRange")) throw new JSONException("wrong class; expected .DateRange");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("interval"))
						ret.setInterval(varArray.getDouble(i));
					else if (key.equals("start")) ret.setStart(new Date(varArray.getLong(i)));
				}
				catch (Exception e) {
					this.addError("getDateRangeFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getDateRangeFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a rule set: its id, validity range, optional area and its rules, with each key
	 * guarded so a bad area does not lose the rules.
	 */
	public ZoneSet readRuleSet(JSONObject json) {
		if (this.hasReference(json)) return (ZoneSet) this.getReferenced(json);

		ZoneSet ret = new ZoneSet();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".RuleSet")) throw new JSONException("wrong class; expected .RuleSet");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					// setupActions and teardownActions are not read
					if (key.equals("ID"))
						ret.setID(this.asString(varArray.get(i)));
					else if (key.equals("validDateRange"))
						ret.setRange(this.readDateRange(varArray.getJSONObject(i)));
					else if (key.equals("validArea")) {
						// A null area is skipped; an unknown geometry class leads readGeometry to
						// return null, which is then stored as the geometry.
						if (!varArray.isNull(i)) ret.setGeometry(this.readGeometry(varArray.getJSONObject(i)));
					}
					else if (key.equals("rules")) {
						// Rules go into a HashSet, so their order is not kept and duplicates
						// collapse under Zone's equality; a rule repeated by reference is added
						// only once.
						HashSet<Zone> rules = new HashSet<Zone>();
						JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
						for (int j = 0; j < p.length(); j++) {
							rules.add(this.readRule(p.getJSONObject(j)));
						}
						ret.setZones(rules);
					}
				}
				catch (Exception e) {
					this.addError("getRuleSetFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getRuleSetFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes one rule: name and description as text, its filter through readFilter, and its
	 * actions in list order through readAction.
	 */
	public Zone readRule(JSONObject json) {
		if (this.hasReference(json)) return (Zone) this.getReferenced(json);

		Zone ret = new Zone();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Rule")) throw new JSONException("wrong class; expected .Rule");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("name"))
						ret.setName(this.asString(varArray.get(i)));
					else if (key.equals("description"))
						ret.setLabel(this.asString(varArray.get(i)));
					else if (key.equals("filter"))
						ret.setBounds(this.readFilter(varArray.getJSONObject(i)));
					else if (key.equals("actions")) {
						// An action with an unknown class comes back as null and is still added,
						// so the list can contain null entries.
						ArrayList<Keyed> actions = new ArrayList<Keyed>();
						JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
						for (int j = 0; j < p.length(); j++) {
							actions.add(this.readAction(p.getJSONObject(j)));
						}
						ret.setItems(actions);
					}
				}
				catch (Exception e) {
					this.addError("getRuleFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getRuleFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a zone check-in/check-out action: two flags as booleans, suppression seconds as
	 * double, and the zone id, name and description as text.
	 */
	public FlaggedAction readZoneCheckInOutAction(JSONObject json) {
		if (this.hasReference(json)) return (FlaggedAction) this.getReferenced(json);

		FlaggedAction ret = new FlaggedAction();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".ZoneCheckInOutAction")) throw new JSONException("wrong class; expected .ZoneCheckInOutAction");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("checkOut"))
						ret.setCheckOut(varArray.getBoolean(i));
					else if (key.equals("notifyApplication"))
						ret.setNotifyApplication(varArray.getBoolean(i));
					else if (key.equals("suppressRules")) {
						// the rules are read only so that their references get registered
						try {
							// The result is discarded; a failure here is logged with its own
							// message and does not stop the remaining keys.
							JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
							for (int j = 0; j < p.length(); j++) {
								this.readRule(p.getJSONObject(j));
							}
						}
						catch (Exception e) {
							this.addError("getZoneCheckInOutActionFromJSON(): referenced HashSet: " + e.toString() + "> "
									+ json.toString());
						}
					}
					else if (key.equals("suppressionSeconds"))
						ret.setSuppressionSeconds(varArray.getDouble(i));
					else if (key.equals("zoneId"))
						ret.setZoneId(this.asString(varArray.get(i)));
					else if (key.equals("zoneName"))
						ret.setZoneName(this.asString(varArray.get(i)));
					else if (key.equals("zoneDescription")) ret.setDescription(this.asString(varArray.get(i)));
				}
				catch (Exception e) {
					this.addError("getZoneCheckInOutActionFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getZoneCheckInOutActionFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Chooses the action decoder by class suffix; unknown classes are logged and give null.
	 */
	public NamedRule readAction(JSONObject json) {
		if (this.hasReference(json)) return (NamedRule) this.getReferenced(json);

		NamedRule ret = null;
		try {
			String cls = json.getString("c");
			if (cls.endsWith(".MessageAction"))
				ret = this.readMessageAction(json);
			else if (cls.endsWith(".URLAction"))
				ret = this.readUrlAction(json);
			else if (cls.endsWith(".ZoneCheckInOutAction"))
				ret = this.readZoneCheckInOutAction(json);
			else if (cls.endsWith(".ApplicationNotificationAction"))
				ret = this.readApplicationNotificationAction(json);
			else
				throw new JSONException("unknown action " + cls);
		}
		catch (Exception e) {
			this.addError("getActionFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes an application notification action: id, description and action name as text, plus
	 * optional custom data read from a map wrapper into a HashMap.
	 */
	public MapAction readApplicationNotificationAction(JSONObject json) {
		if (this.hasReference(json)) return (MapAction) this.getReferenced(json);

		MapAction ret = new MapAction();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".ApplicationNotificationAction")) throw new JSONException("wrong class; expected .ApplicationNotificationAction");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("ID"))
					ret.setID(this.asString(varArray.get(i)));
				else if (key.equals("description"))
					ret.setDescription(this.asString(varArray.get(i)));
				else if (key.equals("actionName"))
					ret.setLabel(this.asString(varArray.get(i)));
				else if (key.equals("customData") && !varArray.isNull(i)) {
					// A null customData value skips this branch and leaves the params unset; a
					// malformed map clears them to null and logs, then the loop continues.
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject mapObject = varArray.getJSONObject(i).getJSONObject("d");
						JSONArray mapValues = mapObject.getJSONArray("v");
						JSONArray mapKeys = mapObject.getJSONArray("k");
						for (int j = 0; j < mapKeys.length(); j++) {
							map.put(mapKeys.getString(j), mapValues.getString(j));
						}
						ret.setParams(map);
					}
					catch (Exception e) {
						this.addError("getApplicationNotificationActionFromJSON():Customdata " + e.toString());
						ret.setParams(null);
					}
				}
			}

		}
		catch (Exception e) {
			this.addError("getApplicationNotificationActionFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a URL action: id, description, action name and url, each through asString.
	 */
	public UrlAction readUrlAction(JSONObject json) {
		if (this.hasReference(json)) return (UrlAction) this.getReferenced(json);

		UrlAction ret = new UrlAction();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".URLAction")) throw new JSONException("wrong class; expected .URLAction");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("ID"))
						ret.setID(this.asString(varArray.get(i)));
					else if (key.equals("description"))
						ret.setDescription(this.asString(varArray.get(i)));
					else if (key.equals("actionName"))
						ret.setLabel(this.asString(varArray.get(i)));
					else if (key.equals("url")) ret.setUrl(this.asString(varArray.get(i)));
				}
				catch (Exception e) {
					this.addError("getURLActionFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getURLActionFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a message action: id, description, action name, title, icon url and message, all as
	 * text.
	 */
	public MessageAction readMessageAction(JSONObject json) {
		if (this.hasReference(json)) return (MessageAction) this.getReferenced(json);

		MessageAction ret = new MessageAction();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".MessageAction")) throw new JSONException("wrong class; expected .MessageAction");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("ID"))
						ret.setID(this.asString(varArray.get(i)));
					else if (key.equals("description"))
						ret.setDescription(this.asString(varArray.get(i)));
					else if (key.equals("actionName"))
						ret.setLabel(this.asString(varArray.get(i)));
					else if (key.equals("title"))
						ret.setTitle(this.asString(varArray.get(i)));
					else if (key.equals("iconUrl"))
						ret.setIconUrl(this.asString(varArray.get(i)));
					else if (key.equals("message")) ret.setMessage(this.asString(varArray.get(i)));
				}
				catch (Exception e) {
					this.addError("getMessageActionFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getMessageActionFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a composite filter: text fields, the operator code through codeToFilterOperator, and
	 * child filters decoded recursively through readFilter.
	 */
	public CompositeRule readCompositeFilter(JSONObject json) {
		if (this.hasReference(json)) return (CompositeRule) this.getReferenced(json);

		CompositeRule ret = new CompositeRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".CompositeFilter")) throw new JSONException("wrong class; expected .CompositeFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				try {
					String key = keyArray.getString(i);
					if (key.equals("id"))
						ret.setUniqueId(this.asString(varArray.get(i)));
					else if (key.equals("description"))
						ret.setSummary(this.asString(varArray.get(i)));
					else if (key.equals("name"))
						ret.setTitle(this.asString(varArray.get(i)));
					else if (key.equals("operator"))
						ret.setOperator(this.codeToFilterOperator(varArray.getInt(i)));
					else if (key.equals("filters")) {
						// Children are kept in a HashSet, so their order is lost; an unknown child
						// class adds a null entry.
						HashSet<BaseRule> filters = new HashSet<BaseRule>();
						JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
						for (int j = 0; j < p.length(); j++) {
							filters.add(this.readFilter(p.getJSONObject(j)));
						}
						ret.setRules(filters);
					}
				}
				catch (Exception e) {
					this.addError("getCompositeFilterFromJSON(): " + e.toString());
				}
			}

		}
		catch (Exception e) {
			this.addError("getCompositeFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a percentage-crossed filter: timeout seconds as long, percentage as double, and
	 * child filters through readFilter.
	 */
	public ProportionRule readPercentageCrossedFilter(JSONObject json) {
		if (this.hasReference(json)) return (ProportionRule) this.getReferenced(json);

		ProportionRule ret = new ProportionRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".PercentageCrossedFilter")) throw new JSONException("wrong class; expected .PercentageCrossedFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("timeOutSeconds"))
					ret.setWindowSeconds(varArray.getLong(i));
				else if (key.equals("percentage"))
					ret.setThresholdPercent(varArray.getDouble(i));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name"))
					ret.setTitle(this.asString(varArray.get(i)));
				else if (key.equals("filters")) {
					// Unlike the composite filter, the children go into a LinkedHashSet, which
					// keeps them in wire order.
					LinkedHashSet<BaseRule> filters = new LinkedHashSet<BaseRule>();
					JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
					for (int j = 0; j < p.length(); j++) {
						filters.add(this.readFilter(p.getJSONObject(j)));
					}
					ret.setRules(filters);
				}
			}

		}
		catch (Exception e) {
			this.addError("getPercentageCrossedFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a bearing filter from fromAngle and toAngle, both read as double, plus id,
	 * description and name.
	 */
	public BearingCriterion readBearingFilter(JSONObject json) {
		if (this.hasReference(json)) return (BearingCriterion) this.getReferenced(json);

		BearingCriterion ret = new BearingCriterion();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".BearingFilter")) throw new JSONException("wrong class; expected .BearingFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("fromAngle"))
					ret.setStart(varArray.getDouble(i));
				else if (key.equals("toAngle"))
					ret.setEnd(varArray.getDouble(i));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name")) ret.setTitle(this.asString(varArray.get(i)));
			}

		}
		catch (Exception e) {
			this.addError("getBearingFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a speed filter from its minimum and maximum speeds, both read as double, plus id,
	 * description and name.
	 */
	public SpeedRule readSpeedFilter(JSONObject json) {
		if (this.hasReference(json)) return (SpeedRule) this.getReferenced(json);

		SpeedRule ret = new SpeedRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".SpeedFilter")) throw new JSONException("wrong class; expected .SpeedFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("minimumSpeed"))
					ret.setMinSpeed(varArray.getDouble(i));
				else if (key.equals("maximumSpeed"))
					ret.setMaxSpeed(varArray.getDouble(i));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name")) ret.setTitle(this.asString(varArray.get(i)));
			}

		}
		catch (Exception e) {
			this.addError("getSpeedFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a sequence filter with the same keys and ordered child set as the percentage-crossed
	 * filter, but into a GreedyRule.
	 */
	public GreedyRule readSequenceFilter(JSONObject json) {
		if (this.hasReference(json)) return (GreedyRule) this.getReferenced(json);

		GreedyRule ret = new GreedyRule();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".SequenceFilter")) throw new JSONException("wrong class; expected .SequenceFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("timeOutSeconds"))
					ret.setWindowSeconds(varArray.getLong(i));
				else if (key.equals("percentage"))
					ret.setThresholdPercent(varArray.getDouble(i));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name"))
					ret.setTitle(this.asString(varArray.get(i)));
				else if (key.equals("filters")) {
					LinkedHashSet<BaseRule> filters = new LinkedHashSet<BaseRule>();
					JSONArray p = varArray.getJSONObject(i).getJSONArray("d");
					for (int j = 0; j < p.length(); j++) {
						filters.add(this.readFilter(p.getJSONObject(j)));
					}
					ret.setRules(filters);
				}
			}

		}
		catch (Exception e) {
			this.addError("getSequenceFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Chooses the filter decoder by class suffix and returns null for an unknown class. The
	 * leading dot keeps the suffixes apart: "x.CalendarDateRangeFilter" does not end with
	 * ".DateRangeFilter", because "r" comes before "DateRangeFilter", not a dot.
	 */
	public BaseRule readFilter(JSONObject json) {
		if (this.hasReference(json)) return (BaseRule) this.getReferenced(json);

		BaseRule ret = null;
		try {
			String cls = json.getString("c");
			if (cls.endsWith(".FenceFilter"))
				ret = this.readFenceFilter(json);
			else if (cls.endsWith(".BeaconFilter"))
				ret = this.readBeaconFilter(json);
			else if (cls.endsWith(".PercentageCrossedFilter"))
				ret = this.readPercentageCrossedFilter(json);
			else if (cls.endsWith(".CompositeFilter"))
				ret = this.readCompositeFilter(json);
			else if (cls.endsWith(".TimeOfDayRangeFilter"))
				ret = this.readTimeOfDayRangeFilter(json);
			else if (cls.endsWith(".DateRangeFilter"))
				ret = this.readDateRangeFilter(json);
			else if (cls.endsWith(".CalendarDateRangeFilter"))
				ret = this.readCalendarDateRangeFilter(json);
			else if (cls.endsWith(".SequenceFilter"))
				ret = this.readSequenceFilter(json);
			else if (cls.endsWith(".BearingFilter"))
				ret = this.readBearingFilter(json);
			else if (cls.endsWith(".SpeedFilter"))
				ret = this.readSpeedFilter(json);
			else
				throw new JSONException("unknown filter " + cls);
		}
		catch (Exception e) {
			this.addError("getFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a fence filter: id, description and name as text, and the fence itself through
	 * readFence.
	 */
	public FenceTrigger readFenceFilter(JSONObject json) {
		if (this.hasReference(json)) return (FenceTrigger) this.getReferenced(json);

		FenceTrigger ret = new FenceTrigger();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".FenceFilter")) throw new JSONException("wrong class; expected .FenceFilter");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("id"))
					ret.setUniqueId(this.asString(varArray.get(i)));
				else if (key.equals("fence"))
					ret.setFence(this.readFence(varArray.getJSONObject(i)));
				else if (key.equals("description"))
					ret.setSummary(this.asString(varArray.get(i)));
				else if (key.equals("name")) ret.setTitle(this.asString(varArray.get(i)));
			}

		}
		catch (Exception e) {
			this.addError("getFenceFilterFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Decodes a fence: text fields through asString, geometry through readGeometry, and an
	 * optional accuracy code through codeToFenceAccuracy. A null accuracy is skipped and leaves
	 * the field unset.
	 */
	public Fence readFence(JSONObject json) {
		if (this.hasReference(json)) return (Fence) this.getReferenced(json);

		Fence ret = new Fence();
		this.storeReference(ret, json); // for future reference

		try {
			String cls = json.getString("c");
			if (!cls.endsWith(".Fence")) throw new JSONException("wrong class; expected .Fence");

			JSONObject dataObject = json.getJSONObject("d");

			JSONArray varArray = dataObject.getJSONArray("v");
			JSONArray keyArray = dataObject.getJSONArray("k");
			for (int i = 0; i < varArray.length(); i++) {
				String key = keyArray.getString(i);
				if (key.equals("color"))
					ret.setColor(this.asString(varArray.get(i)));
				else if (key.equals("decription"))
					ret.setDescription(this.asString(varArray.get(i)));
				else if (key.equals("name"))
					ret.setName(this.asString(varArray.get(i)));
				else if (key.equals("ID"))
					ret.setID(this.asString(varArray.get(i)));
				else if (key.equals("applicationId"))
					ret.setApplicationId(this.asString(varArray.get(i)));
				else if (key.equals("geometry"))
					ret.setGeometry(this.readGeometry(varArray.getJSONObject(i)));
				else if (key.equals("accuracy") && !varArray.isNull(i))
					ret.setAccuracy(this.codeToFenceAccuracy(varArray.getInt(i)));
			}

		}
		catch (Exception e) {
			this.addError("getFenceFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}

	/**
	 * Chooses the geometry decoder from the class suffix (polygon, circle, bounding box, line
	 * string); any other class is logged and gives null.
	 */
	public Geometry readGeometry(JSONObject json) {
		if (this.hasReference(json)) return (Geometry) this.getReferenced(json);

		Geometry ret = null;
		try {
			String cls = json.getString("c");
			if (cls.endsWith(".Polygon"))
				ret = this.readPolygon(json);
			else if (cls.endsWith(".Circle"))
				ret = this.readCircle(json);
			else if (cls.endsWith(".BoundingBox"))
				ret = this.readBoundingBox(json);
			else if (cls.endsWith(".LineString"))
				ret = this.readLineString(json);
			else
				throw new JSONException("unknown geometry " + cls);
		}
		catch (Exception e) {
			this.addError("getGeometryFromJSON(): " + e.toString() + "> " + json.toString());
		}
		return ret;
	}
}
