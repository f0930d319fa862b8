/*
 * Models a place as read from the backend's JSON or built on the device, with its nested details,
 * stats, properties, people and bookmark. The JSON constructor reads every key with has or opt
 * calls, and builds nested objects from an empty JSONObject where a key is missing, so details,
 * stats, the properties map and people are never null after parsing. Parsing flows top down: Place
 * into PlaceDetails, and PlaceDetails into Stats, PlaceProperty, People and Mayor, each applying
 * the same optional-key pattern. Each class here implements Serializable.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place. Every key is optional: an empty object gives an empty place. The details are always
 * present after parsing. The field names are the JSON keys, so a Place written out by Gson reads
 * back through the JSON constructor.
 */
public class Place implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id and status are plain ints, so a missing key reads as 0 rather than null.
     */
    private int id;
    private int status;
    /**
     * Wrapper types are used for rating and distance so an absent value can stay null, unlike the
     * int fields.
     */
    private Double averageRating;
    private Photo icon;
    /**
     * Category ids in the order of the JSON list; after JSON parsing this is an array, possibly of
     * length 0, never null.
     */
    private Integer[] categories;
    private PlaceDetails details;
    private Double distance;
    /**
     * The JSON constructor sets missing coordinates to 0; null comes only from the device-side
     * constructor.
     */
    private Double latitude;
    private Double longitude;
    private PendingPlace bookmark;
    private String subtitle;
    private String title;
    private String url;
    private Category category;

    /** A place made on the device, such as a new place before it is sent. */
    public Place(int id, int status, double averageRating, Photo icon, Integer[] categories,
            PlaceDetails details, double distance, Double latitude, Double longitude,
            PendingPlace bookmark, String subtitle, String title, String url, Category category) {
        this.id = id;
        this.status = status;
        // averageRating and distance arrive as primitives and are boxed here, so a place made on
        // the device always has both set, never null.
        this.averageRating = averageRating;
        this.icon = icon;
        this.categories = categories;
        this.details = details;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.bookmark = bookmark;
        this.subtitle = subtitle;
        this.title = title;
        this.url = url;
        this.category = category;
    }

    /** "categories" holds {"category": one or several {"id":n}}. */
    public Place(JSONObject json) throws JSONException, DateParseException {
        // optInt falls back to 0 when the key is absent.
        id = json.optInt("id");
        status = json.optInt("status");
        // has() followed by getDouble keeps a missing rating null; a present value that is not a
        // number makes getDouble throw JSONException.
        averageRating = json.has("averageRating") ? json.getDouble("averageRating") : null;
        icon = json.has("icon") ? new Photo(json.getJSONObject("icon")) : null;
        // The "category" entries come back from ItemList.array as an array, and each entry's "id"
        // is copied in order; for example {"category":[{"id":3},{"id":7}]} gives [3, 7].
        JSONArray ids = ItemList.array(json.optJSONObject("categories"), "category");
        categories = new Integer[ids.length()];
        for (int i = 0; i < ids.length(); i++) {
            // getInt throws JSONException when an entry has no "id", and that failure ends parsing
            // of the whole place.
            categories[i] = ids.getJSONObject(i).getInt("id");
        }
        // Passing an empty JSONObject rather than null is what lets PlaceDetails read every key
        // through opt calls without a null check on the object itself.
        details = new PlaceDetails(json.has("details") ? json.getJSONObject("details") : new JSONObject());
        distance = json.has("distance") ? json.getDouble("distance") : null;
        // Unlike rating and distance, missing coordinates become 0 rather than null.
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
        // PendingPlace requires "bookmarkId", so a "bookmark" object without it throws and fails
        // the place.
        bookmark = json.has("bookmark") ? new PendingPlace(json.getJSONObject("bookmark")) : null;
        // optString with a null fallback gives null for an absent key instead of an empty string.
        subtitle = json.optString("subtitle", null);
        title = json.optString("title", null);
        url = json.optString("url", null);
        // Only the category's "id" is kept; a "category" object without an id throws
        // JSONException.
        category = json.has("category") ? new Category(json.getJSONObject("category").getInt("id")) : null;
    }

    public int getId() {
        return id;
    }
    public Double getAverageRating() {
        return averageRating;
    }
    public Photo getIcon() {
        return icon;
    }
    public Integer[] getCategories() {
        return categories;
    }
    public PlaceDetails getDetails() {
        return details;
    }
    public Double getDistance() {
        return distance;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    /** The signed-in user's bookmark of this place, or null. */
    public PendingPlace getBookmark() {
        return bookmark;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getTitle() {
        return title;
    }

    /** The main category of a place made on the device. */
    public static class Category implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Only the category id is stored; the constructor does no range or existence check.
         */
        private int id;

        public Category(int id) {
            this.id = id;
        }
    }

    /** A bookmark of a place by the signed-in user. */
    public static class PendingPlace implements Serializable {
        private static final long serialVersionUID = 1L;
        private int bookmarkId;

        public PendingPlace(JSONObject json) throws JSONException {
            // getInt throws when the key is missing, so every PendingPlace built from JSON carries
            // a bookmark id that came from the JSON.
            bookmarkId = json.getInt("bookmarkId");
        }

        public int getBookmarkId() {
            return bookmarkId;
        }
    }

    /**
     * Address, contacts, photos, counts, properties and people of a place. Images, stats,
     * properties and people are always present after parsing; mayor and founder may be null.
     */
    public static class PlaceDetails implements Serializable {
        private static final long serialVersionUID = 1L;

        private String administrativeArea;
        private String country;
        private List<Photo> images;
        private Stats stats;
        /**
         * Keyed by property name from the "props" object; each PlaceProperty stores the same key
         * again.
         */
        private HashMap<String, PlaceProperty> props;
        private People people;
        private String address;
        private String phone;
        private String phone2;
        /**
         * Read with optInt, so a missing postal code is 0.
         */
        private int postalCode;
        private String locality;
        private String route;
        private String subLocality;
        private String thoroughFare;
        private String subThoroughFare;
        private String website;
        private String description;

        /** Details made on the device, for a new place. */
        public PlaceDetails(String administrativeArea, String country, List<Photo> images, Stats stats,
                HashMap<String, PlaceProperty> props, People people, String address, String phone,
                String phone2, int postalCode, String locality, String route, String subLocality,
                String thoroughFare, String subThoroughFare, String website, String description) {
            // The device-side constructor stores the given objects as they are; unlike the JSON
            // constructor, it does not turn an empty image list into null or supply default stats
            // and people.
            this.administrativeArea = administrativeArea;
            this.country = country;
            this.images = images;
            this.stats = stats;
            this.props = props;
            this.people = people;
            this.address = address;
            this.phone = phone;
            this.phone2 = phone2;
            this.postalCode = postalCode;
            this.locality = locality;
            this.route = route;
            this.subLocality = subLocality;
            this.thoroughFare = thoroughFare;
            this.subThoroughFare = subThoroughFare;
            this.website = website;
            this.description = description;
        }

        /** "images" is {"photo":[...]}, null when there are no photos; "props" an object of key to value. */
        public PlaceDetails(JSONObject json) throws JSONException, DateParseException {
            administrativeArea = json.optString("administrativeArea", null);
            country = json.optString("country", null);
            // PhotoList keeps the order of the "photo" array inside "images"; an empty result is
            // replaced by null just below.
            images = new PhotoList(json.optJSONObject("images")).getItems();
            if (images.isEmpty()) {
                images = null;
            }
            // Stats is built from an empty object when "stats" is absent, so all three counts then
            // read 0.
            stats = new Stats(json.has("stats") ? json.getJSONObject("stats") : new JSONObject());
            // A fresh map is made for every parse, so props is empty, not null, when "props" is
            // absent.
            props = new HashMap<String, PlaceProperty>();
            JSONObject propsJson = json.optJSONObject("props");
            if (propsJson != null) {
                // Each key of the "props" object becomes one entry; for example {"avgPrice":"12"}
                // gives key "avgPrice" mapped to a PlaceProperty with value "12". Key order is not
                // fixed, which does not matter for a HashMap.
                for (Iterator<String> keys = propsJson.keys(); keys.hasNext();) {
                    String key = keys.next();
                    props.put(key, new PlaceProperty(key, propsJson.getString(key)));
                }
            }
            // People is built from an empty object when "people" is absent, which leaves mayor and
            // founder null.
            people = new People(json.has("people") ? json.getJSONObject("people") : new JSONObject());
            address = json.optString("address", null);
            phone = json.optString("phone", null);
            phone2 = json.optString("phone2", null);
            postalCode = json.optInt("postalCode");
            locality = json.optString("locality", null);
            route = json.optString("route", null);
            subLocality = json.optString("subLocality", null);
            thoroughFare = json.optString("thoroughFare", null);
            subThoroughFare = json.optString("subThoroughFare", null);
            website = json.optString("website", null);
            description = json.optString("description", null);
        }

        public String getAdministrativeArea() {
            return administrativeArea;
        }
        public List<Photo> getImages() {
            return images;
        }
        public Stats getStats() {
            return stats;
        }
        /** Properties by key, e.g. "avgPrice", "openingHours" or a PropertyKey name. */
        public HashMap<String, PlaceProperty> getProps() {
            return props;
        }
        public People getPeople() {
            return people;
        }
        public String getPhone() {
            return phone;
        }
        public String getPhone2() {
            return phone2;
        }
        public String getSubLocality() {
            return subLocality;
        }
        public String getThoroughFare() {
            return thoroughFare;
        }
        public String getSubThoroughFare() {
            return subThoroughFare;
        }
        public String getWebsite() {
            return website;
        }
        public String getDescription() {
            return description;
        }

        /** Check-in and review counts of a place. */
        public static class Stats implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Each count is read with optInt, so a missing count reads 0; this constructor
             * declares no checked exception because it only uses opt calls.
             */
            private int checkins;
            private int reviews;
            private int uniqueCheckins;

            public Stats(JSONObject json) {
                checkins = json.optInt("checkins");
                reviews = json.optInt("reviews");
                uniqueCheckins = json.optInt("uniqueCheckins");
            }

            public int getCheckins() {
                return checkins;
            }
            public int getReviews() {
                return reviews;
            }
            public int getUniqueCheckins() {
                return uniqueCheckins;
            }
        }

        /** One property of a place, as key and text value. */
        public static class PlaceProperty implements Serializable {
            private static final long serialVersionUID = 1L;

            /** The yes/no properties; the key is the constant's name. */
            public static enum PropertyKey {
                DELIVERS, TAKES_RESERVATION, WAITER_SERVICE, TAKE_OUT, GOOD_FOR_KIDS,
                ACCEPTS_CREDIT_CARDS, OUTDOOR_SEATING, WHEELCHAIR_ACCESSIBLE, SMOKING, PETS, WLAN,
                GOVERNMENT_REGISTERED
            }

            private String key;
            /**
             * The value is kept as the raw text from JSON; nothing here parses it into a boolean
             * or number, even for PropertyKey entries.
             */
            private String value;

            public PlaceProperty(String key, String value) {
                this.key = key;
                this.value = value;
            }

            public String getKey() {
                return key;
            }
            public String getValue() {
                return value;
            }
        }

        /** The mayor and the founder of a place; either may be null. */
        public static class People implements Serializable {
            private static final long serialVersionUID = 1L;
            private Mayor mayor;
            private User founder;

            public People(JSONObject json) throws JSONException, DateParseException {
                // Mayor and founder are built only when their keys are present; People declares
                // DateParseException so that exceptions from the Mayor and User constructors
                // propagate.
                mayor = json.has("mayor") ? new Mayor(json.getJSONObject("mayor")) : null;
                founder = json.has("founder") ? new User(json.getJSONObject("founder")) : null;
            }

            public Mayor getMayor() {
                return mayor;
            }
            public User getFounder() {
                return founder;
            }

            /**
             * A place's mayor. In a place the user is set; in a check-in answer the message and
             * the photo URL are.
             */
            public static class Mayor implements Serializable {
                private static final long serialVersionUID = 1L;
                private User user;
                private String message;
                private String photo;

                public Mayor(JSONObject json) throws JSONException, DateParseException {
                    // The three keys are read independently, so one class serves both a place's
                    // mayor and a check-in answer, with the fields the answer lacks left null.
                    user = json.has("user") ? new User(json.getJSONObject("user")) : null;
                    message = json.optString("message", null);
                    photo = json.optString("photo", null);
                }

                public User getUser() {
                    return user;
                }
                public String getMessage() {
                    return message;
                }
                public String getPhoto() {
                    return photo;
                }
            }
        }
    }
}
