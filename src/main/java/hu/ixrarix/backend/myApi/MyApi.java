/*
 * Builds typed HTTP request objects for a JSON web service and sends them through the Google API
 * client library. A MyApi is made from a Builder that fixes the transport, the JSON factory and
 * the URLs. Each factory method creates one inner request object and passes it through initialize,
 * so any request initializer set on the builder can adjust it. It then returns the request for the
 * caller to configure and execute. Each request class fixes an HTTP method, a relative path
 * template whose braces are filled from its @Key fields, and the model class the JSON response is
 * parsed into.
 */
package hu.ixrarix.backend.myApi;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import hu.ixrarix.backend.myApi.model.DatabaseVersion;
import hu.ixrarix.backend.myApi.model.EventBean;
import hu.ixrarix.backend.myApi.model.ExperienceBean;
import hu.ixrarix.backend.myApi.model.MyBean;
import hu.ixrarix.backend.myApi.model.PlaceBean;
import hu.ixrarix.backend.myApi.model.PortBean;
import hu.ixrarix.backend.myApi.model.UserOperationStatus;
import hu.ixrarix.backend.myApi.model.WaypointBean;

import java.io.IOException;

/**
 * Service definition for MyApi (v1).
 *
 * <p>
 * This service uses {@link MyApiRequestInitializer} to initialize global
 * parameters via its {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class MyApi extends AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with a minor version of at least 15.
  static {
    // Runs once when the class is loaded; if the client library is not 1.x with minor version 15
    // or higher, checkState throws and the class fails to initialise, so no MyApi can be created.
    // For example, 1.23 passes, while 1.14 and 2.0 both fail.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 &&
        GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.23.0 of the myApi library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://myApplicationId.appspot.com/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "myApi/v1/";

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public MyApi(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // Routes the short constructor through a Builder with default root URL, service path and batch
    // path, so both constructors end in the same superclass setup.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  MyApi(Builder builder) {
    // Package-private so that outside code gets instances only through this class's public
    // constructor or Builder.build; the superclass copies the builder's settings into the client.
    super(builder);
  }

  /**
   * Every factory method below calls this before returning its request. The superclass applies the
   * builder's client request initializer when one was set, so a change made here reaches all
   * requests at once.
   */
  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Null email or password makes the request constructor throw before initialize runs, so no
   * half-built request is returned; the result is a POST whose response parses into
   * UserOperationStatus.
   */
  public CheckPassword checkPassword(String email, String password) throws IOException {
    CheckPassword result = new CheckPassword(email, password);
    initialize(result);
    return result;
  }

  /**
   * Takes no arguments; the returned GET request has no path parameters and parses its response
   * into DatabaseVersion.
   */
  public GetDatabaseVersion getDatabaseVersion() throws IOException {
    GetDatabaseVersion result = new GetDatabaseVersion();
    initialize(result);
    return result;
  }

  /**
   * Returns an unsent GET request for the fixed "eventbean" path; nothing goes over the network
   * until the caller executes it.
   */
  public GetEventList getEventList() throws IOException {
    GetEventList result = new GetEventList();
    initialize(result);
    return result;
  }

  /**
   * Same shape as the other parameterless list requests, with ExperienceBean as the response type.
   */
  public GetExperienceList getExperienceList() throws IOException {
    GetExperienceList result = new GetExperienceList();
    initialize(result);
    return result;
  }

  /**
   * Builds the request without a category segment; compare getPlaceListV2, which adds one to the
   * same base path.
   */
  public GetPlaceList getPlaceList() throws IOException {
    GetPlaceList result = new GetPlaceList();
    initialize(result);
    return result;
  }

  /**
   * The category number becomes a path segment, so 3 yields a GET to the base URL followed by
   * "placebean/3"; a null value throws immediately in the request constructor.
   */
  public GetPlaceListV2 getPlaceListV2(Integer categoryNum) throws IOException {
    GetPlaceListV2 result = new GetPlaceListV2(categoryNum);
    initialize(result);
    return result;
  }

  /**
   * Returns a GET request for "portbean" whose JSON response is read into PortBean.
   */
  public GetPortList getPortList() throws IOException {
    GetPortList result = new GetPortList();
    initialize(result);
    return result;
  }

  /**
   * The event id is copied into the path, e.g. "abc" produces "waypointbean/abc"; null is rejected
   * by the request constructor.
   */
  public GetWaypointForEvent getWaypointForEvent(String eventId) throws IOException {
    GetWaypointForEvent result = new GetWaypointForEvent(eventId);
    initialize(result);
    return result;
  }

  /**
   * Builds a POST whose email and password are both placed in the path template; either being null
   * throws before initialize.
   */
  public RegisterUser registerUser(String email, String password) throws IOException {
    RegisterUser result = new RegisterUser(email, password);
    initialize(result);
    return result;
  }

  /**
   * The name fills the single path parameter, so "Bob" yields a POST to the base URL followed by
   * "sayHi/Bob", with the body left empty.
   */
  public SayHi sayHi(String name) throws IOException {
    SayHi result = new SayHi(name);
    initialize(result);
    return result;
  }

  /**
   * Builder for {@link MyApi}.
   *
   * <p>
   * Implementation is not thread-safe.
   * </p>
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // Passes the default root URL and service path, so requests resolve against DEFAULT_BASE_URL
      // unless setRootUrl or setServicePath later replace them. The final false turns off the
      // library's legacy "data" wrapper, so request and response JSON are read as plain objects.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Sets the batch path here so that a builder used without further calls already points batch
      // requests at "batch" under the root URL.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link MyApi}. */
    @Override
    public MyApi build() {
      // Hands this builder to the package-private constructor; later changes to the builder do not
      // matter to a client that has already been built.
      return new MyApi(this);
    }

    /**
     * This and the overrides that follow only narrow the return type, so calls on a Builder can be
     * chained without casts. The cast holds because each superclass setter returns the same
     * builder.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    /**
     * The library's version sets both the pattern-check and the required-parameter-check flags
     * from one value, calling the two overrides above.
     */
    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link MyApiRequestInitializer}.
     */
    public Builder setMyApiRequestInitializer(
        MyApiRequestInitializer myapiRequestInitializer) {
      // Shares the same slot as setGoogleClientRequestInitializer, so whichever of the two is
      // called last decides the initializer that MyApi.initialize applies.
      return (Builder) super.setGoogleClientRequestInitializer(myapiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }

  /**
   * An inner, non-static class, so each instance is bound to the MyApi that created it and uses
   * that client's URLs and transport; the protected constructor means callers get instances from
   * MyApi.sayHi.
   */
  public class SayHi extends MyApiRequest<MyBean> {

    private static final String REST_PATH = "sayHi/{name}";

    @Key
    private String name;

    protected SayHi(String name) {
      // No content object is passed, so this POST is sent without a body; the response JSON is
      // parsed into MyBean.
      super(MyApi.this, "POST", REST_PATH, null, MyBean.class);
      this.name = Preconditions.checkNotNull(name, "Required parameter name must be specified.");
    }

    /**
     * This and the other standard query-parameter setters defer to the base request and cast back
     * to SayHi, so chained calls keep the concrete type.
     */
    @Override
    public SayHi setAlt(String alt) {
      return (SayHi) super.setAlt(alt);
    }

    @Override
    public SayHi setFields(String fields) {
      return (SayHi) super.setFields(fields);
    }

    @Override
    public SayHi setKey(String key) {
      return (SayHi) super.setKey(key);
    }

    @Override
    public SayHi setOauthToken(String oauthToken) {
      return (SayHi) super.setOauthToken(oauthToken);
    }

    @Override
    public SayHi setPrettyPrint(Boolean prettyPrint) {
      return (SayHi) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public SayHi setQuotaUser(String quotaUser) {
      return (SayHi) super.setQuotaUser(quotaUser);
    }

    @Override
    public SayHi setUserIp(String userIp) {
      return (SayHi) super.setUserIp(userIp);
    }

    public String getName() {
      return name;
    }

    /**
     * Unlike the constructor, this setter does not check for null; it replaces the value used the
     * next time the path is expanded.
     */
    public SayHi setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public SayHi set(String parameterName, Object value) {
      return (SayHi) super.set(parameterName, value);
    }
  }

  /**
   * Holds two path parameters and expects a UserOperationStatus in reply; its shape matches
   * CheckPassword apart from the path.
   */
  public class RegisterUser extends MyApiRequest<UserOperationStatus> {

    private static final String REST_PATH = "registerUser/{email}/{password}";

    @Key
    private String email;

    @Key
    private String password;

    protected RegisterUser(String email, String password) {
      // POST with no body; all the data this request sends is in the path and any query
      // parameters.
      super(MyApi.this, "POST", REST_PATH, null, UserOperationStatus.class);
      // Email is checked before password, so when both are null the reported message names email.
      this.email = Preconditions.checkNotNull(email, "Required parameter email must be specified.");
      this.password = Preconditions.checkNotNull(password, "Required parameter password must be specified.");
    }

    @Override
    public RegisterUser setAlt(String alt) {
      return (RegisterUser) super.setAlt(alt);
    }

    @Override
    public RegisterUser setFields(String fields) {
      return (RegisterUser) super.setFields(fields);
    }

    @Override
    public RegisterUser setKey(String key) {
      return (RegisterUser) super.setKey(key);
    }

    @Override
    public RegisterUser setOauthToken(String oauthToken) {
      return (RegisterUser) super.setOauthToken(oauthToken);
    }

    @Override
    public RegisterUser setPrettyPrint(Boolean prettyPrint) {
      return (RegisterUser) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RegisterUser setQuotaUser(String quotaUser) {
      return (RegisterUser) super.setQuotaUser(quotaUser);
    }

    @Override
    public RegisterUser setUserIp(String userIp) {
      return (RegisterUser) super.setUserIp(userIp);
    }

    public String getEmail() {
      return email;
    }

    /**
     * These setters skip the null check the constructor makes, so a request can be rebuilt for
     * another user without calling MyApi.registerUser again.
     */
    public RegisterUser setEmail(String email) {
      this.email = email;
      return this;
    }

    public String getPassword() {
      return password;
    }

    public RegisterUser setPassword(String password) {
      this.password = password;
      return this;
    }

    @Override
    public RegisterUser set(String parameterName, Object value) {
      return (RegisterUser) super.set(parameterName, value);
    }
  }

  /**
   * A GET request keyed by event id that parses the reply into WaypointBean; being GET, it also
   * exposes the HEAD variants below.
   */
  public class GetWaypointForEvent extends MyApiRequest<WaypointBean> {

    /**
     * The single placeholder is replaced by the current eventId field each time the URL is built.
     */
    private static final String REST_PATH = "waypointbean/{eventId}";

    @Key
    private String eventId;

    protected GetWaypointForEvent(String eventId) {
      super(MyApi.this, "GET", REST_PATH, null, WaypointBean.class);
      this.eventId = Preconditions.checkNotNull(eventId, "Required parameter eventId must be specified.");
    }

    /**
     * Made public here so callers can send a HEAD request to the same URL and read headers without
     * parsing a body; the POST request classes in this file have no such override.
     */
    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    /**
     * Builds the HEAD request without sending it, letting the caller inspect or change headers
     * first.
     */
    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetWaypointForEvent setAlt(String alt) {
      return (GetWaypointForEvent) super.setAlt(alt);
    }

    @Override
    public GetWaypointForEvent setFields(String fields) {
      return (GetWaypointForEvent) super.setFields(fields);
    }

    @Override
    public GetWaypointForEvent setKey(String key) {
      return (GetWaypointForEvent) super.setKey(key);
    }

    @Override
    public GetWaypointForEvent setOauthToken(String oauthToken) {
      return (GetWaypointForEvent) super.setOauthToken(oauthToken);
    }

    @Override
    public GetWaypointForEvent setPrettyPrint(Boolean prettyPrint) {
      return (GetWaypointForEvent) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetWaypointForEvent setQuotaUser(String quotaUser) {
      return (GetWaypointForEvent) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetWaypointForEvent setUserIp(String userIp) {
      return (GetWaypointForEvent) super.setUserIp(userIp);
    }

    public String getEventId() {
      return eventId;
    }

    /**
     * Changing the id after construction retargets the same request object; null is not checked
     * here.
     */
    public GetWaypointForEvent setEventId(String eventId) {
      this.eventId = eventId;
      return this;
    }

    @Override
    public GetWaypointForEvent set(String parameterName, Object value) {
      return (GetWaypointForEvent) super.set(parameterName, value);
    }
  }

  /**
   * Takes no path parameters, so the URL is the base URL plus "portbean" and only query parameters
   * can vary it.
   */
  public class GetPortList extends MyApiRequest<PortBean> {

    private static final String REST_PATH = "portbean";

    protected GetPortList() {
      super(MyApi.this, "GET", REST_PATH, null, PortBean.class);
    }

    /**
     * Same HEAD exposure as the other GET requests; the response is returned raw and not parsed
     * into PortBean.
     */
    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetPortList setAlt(String alt) {
      return (GetPortList) super.setAlt(alt);
    }

    @Override
    public GetPortList setFields(String fields) {
      return (GetPortList) super.setFields(fields);
    }

    @Override
    public GetPortList setKey(String key) {
      return (GetPortList) super.setKey(key);
    }

    @Override
    public GetPortList setOauthToken(String oauthToken) {
      return (GetPortList) super.setOauthToken(oauthToken);
    }

    @Override
    public GetPortList setPrettyPrint(Boolean prettyPrint) {
      return (GetPortList) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetPortList setQuotaUser(String quotaUser) {
      return (GetPortList) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetPortList setUserIp(String userIp) {
      return (GetPortList) super.setUserIp(userIp);
    }

    @Override
    public GetPortList set(String parameterName, Object value) {
      return (GetPortList) super.set(parameterName, value);
    }
  }

  /**
   * Shares the "placebean" base path and PlaceBean response type with GetPlaceList but adds a
   * category segment.
   */
  public class GetPlaceListV2 extends MyApiRequest<PlaceBean> {

    /**
     * An Integer fills the placeholder, so categoryNum 12 produces "placebean/12".
     */
    private static final String REST_PATH = "placebean/{categoryNum}";

    @Key
    private Integer categoryNum;

    protected GetPlaceListV2(Integer categoryNum) {
      super(MyApi.this, "GET", REST_PATH, null, PlaceBean.class);
      // The boxed Integer allows null to reach checkNotNull, which rejects it; a primitive int
      // could not be null in the first place.
      this.categoryNum = Preconditions.checkNotNull(categoryNum, "Required parameter categoryNum must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetPlaceListV2 setAlt(String alt) {
      return (GetPlaceListV2) super.setAlt(alt);
    }

    @Override
    public GetPlaceListV2 setFields(String fields) {
      return (GetPlaceListV2) super.setFields(fields);
    }

    @Override
    public GetPlaceListV2 setKey(String key) {
      return (GetPlaceListV2) super.setKey(key);
    }

    @Override
    public GetPlaceListV2 setOauthToken(String oauthToken) {
      return (GetPlaceListV2) super.setOauthToken(oauthToken);
    }

    @Override
    public GetPlaceListV2 setPrettyPrint(Boolean prettyPrint) {
      return (GetPlaceListV2) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetPlaceListV2 setQuotaUser(String quotaUser) {
      return (GetPlaceListV2) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetPlaceListV2 setUserIp(String userIp) {
      return (GetPlaceListV2) super.setUserIp(userIp);
    }

    public Integer getCategoryNum() {
      return categoryNum;
    }

    /**
     * Accepts null without checking, unlike the constructor.
     */
    public GetPlaceListV2 setCategoryNum(Integer categoryNum) {
      this.categoryNum = categoryNum;
      return this;
    }

    @Override
    public GetPlaceListV2 set(String parameterName, Object value) {
      return (GetPlaceListV2) super.set(parameterName, value);
    }
  }

  /**
   * Requests the bare "placebean" path; GetPlaceListV2 adds a category number to the same path.
   */
  public class GetPlaceList extends MyApiRequest<PlaceBean> {

    private static final String REST_PATH = "placebean";

    protected GetPlaceList() {
      super(MyApi.this, "GET", REST_PATH, null, PlaceBean.class);
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetPlaceList setAlt(String alt) {
      return (GetPlaceList) super.setAlt(alt);
    }

    @Override
    public GetPlaceList setFields(String fields) {
      return (GetPlaceList) super.setFields(fields);
    }

    @Override
    public GetPlaceList setKey(String key) {
      return (GetPlaceList) super.setKey(key);
    }

    @Override
    public GetPlaceList setOauthToken(String oauthToken) {
      return (GetPlaceList) super.setOauthToken(oauthToken);
    }

    @Override
    public GetPlaceList setPrettyPrint(Boolean prettyPrint) {
      return (GetPlaceList) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetPlaceList setQuotaUser(String quotaUser) {
      return (GetPlaceList) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetPlaceList setUserIp(String userIp) {
      return (GetPlaceList) super.setUserIp(userIp);
    }

    @Override
    public GetPlaceList set(String parameterName, Object value) {
      return (GetPlaceList) super.set(parameterName, value);
    }
  }

  /**
   * Parameterless GET whose response is read into ExperienceBean; the rest mirrors the other list
   * requests.
   */
  public class GetExperienceList extends MyApiRequest<ExperienceBean> {

    private static final String REST_PATH = "experiencebean";

    protected GetExperienceList() {
      super(MyApi.this, "GET", REST_PATH, null, ExperienceBean.class);
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetExperienceList setAlt(String alt) {
      return (GetExperienceList) super.setAlt(alt);
    }

    @Override
    public GetExperienceList setFields(String fields) {
      return (GetExperienceList) super.setFields(fields);
    }

    @Override
    public GetExperienceList setKey(String key) {
      return (GetExperienceList) super.setKey(key);
    }

    @Override
    public GetExperienceList setOauthToken(String oauthToken) {
      return (GetExperienceList) super.setOauthToken(oauthToken);
    }

    @Override
    public GetExperienceList setPrettyPrint(Boolean prettyPrint) {
      return (GetExperienceList) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetExperienceList setQuotaUser(String quotaUser) {
      return (GetExperienceList) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetExperienceList setUserIp(String userIp) {
      return (GetExperienceList) super.setUserIp(userIp);
    }

    @Override
    public GetExperienceList set(String parameterName, Object value) {
      return (GetExperienceList) super.set(parameterName, value);
    }
  }

  /**
   * Parameterless GET to "eventbean" with EventBean as the response type.
   */
  public class GetEventList extends MyApiRequest<EventBean> {

    private static final String REST_PATH = "eventbean";

    protected GetEventList() {
      super(MyApi.this, "GET", REST_PATH, null, EventBean.class);
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEventList setAlt(String alt) {
      return (GetEventList) super.setAlt(alt);
    }

    @Override
    public GetEventList setFields(String fields) {
      return (GetEventList) super.setFields(fields);
    }

    @Override
    public GetEventList setKey(String key) {
      return (GetEventList) super.setKey(key);
    }

    @Override
    public GetEventList setOauthToken(String oauthToken) {
      return (GetEventList) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEventList setPrettyPrint(Boolean prettyPrint) {
      return (GetEventList) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEventList setQuotaUser(String quotaUser) {
      return (GetEventList) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEventList setUserIp(String userIp) {
      return (GetEventList) super.setUserIp(userIp);
    }

    @Override
    public GetEventList set(String parameterName, Object value) {
      return (GetEventList) super.set(parameterName, value);
    }
  }

  /**
   * Parameterless GET to "databaseversion"; the reply is parsed into DatabaseVersion.
   */
  public class GetDatabaseVersion extends MyApiRequest<DatabaseVersion> {

    private static final String REST_PATH = "databaseversion";

    protected GetDatabaseVersion() {
      super(MyApi.this, "GET", REST_PATH, null, DatabaseVersion.class);
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetDatabaseVersion setAlt(String alt) {
      return (GetDatabaseVersion) super.setAlt(alt);
    }

    @Override
    public GetDatabaseVersion setFields(String fields) {
      return (GetDatabaseVersion) super.setFields(fields);
    }

    @Override
    public GetDatabaseVersion setKey(String key) {
      return (GetDatabaseVersion) super.setKey(key);
    }

    @Override
    public GetDatabaseVersion setOauthToken(String oauthToken) {
      return (GetDatabaseVersion) super.setOauthToken(oauthToken);
    }

    @Override
    public GetDatabaseVersion setPrettyPrint(Boolean prettyPrint) {
      return (GetDatabaseVersion) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetDatabaseVersion setQuotaUser(String quotaUser) {
      return (GetDatabaseVersion) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetDatabaseVersion setUserIp(String userIp) {
      return (GetDatabaseVersion) super.setUserIp(userIp);
    }

    @Override
    public GetDatabaseVersion set(String parameterName, Object value) {
      return (GetDatabaseVersion) super.set(parameterName, value);
    }
  }

  /**
   * Same fields, checks and POST method as RegisterUser, but the path starts with "checkPassword"
   * instead of "registerUser".
   */
  public class CheckPassword extends MyApiRequest<UserOperationStatus> {

    private static final String REST_PATH = "checkPassword/{email}/{password}";

    @Key
    private String email;

    @Key
    private String password;

    protected CheckPassword(String email, String password) {
      super(MyApi.this, "POST", REST_PATH, null, UserOperationStatus.class);
      // Email is validated first, so a call with both values null reports the missing email.
      this.email = Preconditions.checkNotNull(email, "Required parameter email must be specified.");
      this.password = Preconditions.checkNotNull(password, "Required parameter password must be specified.");
    }

    @Override
    public CheckPassword setAlt(String alt) {
      return (CheckPassword) super.setAlt(alt);
    }

    @Override
    public CheckPassword setFields(String fields) {
      return (CheckPassword) super.setFields(fields);
    }

    @Override
    public CheckPassword setKey(String key) {
      return (CheckPassword) super.setKey(key);
    }

    @Override
    public CheckPassword setOauthToken(String oauthToken) {
      return (CheckPassword) super.setOauthToken(oauthToken);
    }

    @Override
    public CheckPassword setPrettyPrint(Boolean prettyPrint) {
      return (CheckPassword) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public CheckPassword setQuotaUser(String quotaUser) {
      return (CheckPassword) super.setQuotaUser(quotaUser);
    }

    @Override
    public CheckPassword setUserIp(String userIp) {
      return (CheckPassword) super.setUserIp(userIp);
    }

    public String getEmail() {
      return email;
    }

    public CheckPassword setEmail(String email) {
      this.email = email;
      return this;
    }

    public String getPassword() {
      return password;
    }

    /**
     * Replaces the password used in the next URL expansion; no null check is made here.
     */
    public CheckPassword setPassword(String password) {
      this.password = password;
      return this;
    }

    /**
     * A name matching email or password updates that field and so the path; any other name goes
     * into the query string.
     */
    @Override
    public CheckPassword set(String parameterName, Object value) {
      return (CheckPassword) super.set(parameterName, value);
    }
  }

}
