/*
 * Keeps a static table of calling codes, two-letter ids and display names, built lazily on first
 * use. build() fills the list, sorts it by name and indexes it by id in a map. getCountryFromId
 * and checkCode each call build() first while the list is empty, so callers need no setup step.
 * getCountryAuto reads the SIM country iso and looks it up by id. The list and map are static, so
 * after the first build every caller shares the same objects.
 */
package com.gartevel.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryList {

    private static final String TAG = "CountryList";
    /**
     * The empty ArrayList only marks the table as not yet built. init() replaces it with the
     * fixed-size table, after which it is never empty again, so build() does no further work.
     */
    private static List<Country> countryList = new ArrayList<>();
    /**
     * Maps each two-letter id to its Country and is filled once in build(). When two entries share
     * an id, the one later in sorted order replaces the earlier one.
     */
    private static Map<String, Country> countryIdMap = new HashMap<>();

    /**
     * Returns the shared sorted list. The first call, made while the list is empty, builds the
     * list and the map; later calls return the same object, so a caller that sets or reorders
     * elements changes what every other caller sees.
     */
    public static List<Country> build() {
        if (ObjectUtils.isEmpty(countryList)) {
            init();
            // Sorting must run before the map is filled, so that duplicate ids resolve by name
            // order. Collections.sort can reorder the Arrays.asList result because it only sets
            // elements and never adds or removes any.
            Collections.sort(countryList, new Comparator<Country>() {
                @Override
                public int compare(final Country object1, final Country object2) {
                    // String.compareTo compares UTF-16 code units, not locale rules, so accented
                    // letters sort after plain ones. For example, "Réunion" against "Rwanda"
                    // compares 'é' (0xE9) with 'w' (0x77), so Réunion lands after every other R
                    // name. Names that compare equal keep their input order because the sort is
                    // stable.
                    return object1.getName().compareTo(object2.getName());
                }
            });
            // Duplicate id example: "SH" appears with codes 290 and 247, both named Saint Helena.
            // The stable sort keeps 290 first, so the put for 247 runs last and
            // getCountryFromId("SH") returns the 247 entry.
            for (Country country : countryList) {
                countryIdMap.put(country.getId(), country);
            }
        }
        return countryList;
    }

    /**
     * Called only from build(). It replaces the list reference instead of filling the existing
     * ArrayList.
     */
    private static void init() {
        // Arrays.asList gives a fixed-size list backed by the array: add or remove throws
        // UnsupportedOperationException, while set and sort work. Codes repeat ("1" for four
        // entries, "7" and "599" for two each), so a code alone cannot pick one country, and only
        // ids serve as map keys.
        countryList = Arrays.asList(
                new Country("1876", "JM", "Jamaica"),
                new Country("1869", "KN", "Saint Kitts & Nevis"),
                new Country("1868", "TT", "Trinidad & Tobago"),
                new Country("1784", "VC", "Saint Vincent & the Grenadines"),
                new Country("1767", "DM", "Dominica"),
                new Country("1758", "LC", "Saint Lucia"),
                new Country("1721", "SX", "Sint Maarten"),
                new Country("1684", "AS", "American Samoa"),
                new Country("1671", "GU", "Guam"),
                new Country("1670", "MP", "Northern Mariana Islands"),
                new Country("1664", "MS", "Montserrat"),
                new Country("1649", "TC", "Turks & Caicos Islands"),
                new Country("1473", "GD", "Grenada"),
                new Country("1441", "BM", "Bermuda"),
                new Country("1345", "KY", "Cayman Islands"),
                new Country("1340", "VI", "US Virgin Islands"),
                new Country("1284", "VG", "British Virgin Islands"),
                new Country("1268", "AG", "Antigua & Barbuda"),
                new Country("1264", "AI", "Anguilla"),
                new Country("1246", "BB", "Barbados"),
                new Country("1242", "BS", "Bahamas"),
                new Country("998", "UZ", "Uzbekistan"),
                new Country("996", "KG", "Kyrgyzstan"),
                new Country("995", "GE", "Georgia"),
                new Country("994", "AZ", "Azerbaijan"),
                new Country("993", "TM", "Turkmenistan"),
                new Country("992", "TJ", "Tajikistan"),
                new Country("977", "NP", "Nepal"),
                new Country("976", "MN", "Mongolia"),
                new Country("975", "BT", "Bhutan"),
                new Country("974", "QA", "Qatar"),
                new Country("973", "BH", "Bahrain"),
                new Country("972", "IL", "Israel"),
                new Country("971", "AE", "United Arab Emirates"),
                new Country("970", "PS", "Palestine"),
                new Country("968", "OM", "Oman"),
                new Country("967", "YE", "Yemen"),
                new Country("966", "SA", "Saudi Arabia"),
                new Country("965", "KW", "Kuwait"),
                new Country("964", "IQ", "Iraq"),
                new Country("963", "SY", "Syrian Arab Republic"),
                new Country("962", "JO", "Jordan"),
                new Country("961", "LB", "Lebanon"),
                new Country("960", "MV", "Maldives"),
                new Country("886", "TW", "Taiwan"),
                new Country("880", "BD", "Bangladesh"),
                new Country("856", "LA", "Laos"),
                new Country("855", "KH", "Cambodia"),
                new Country("853", "MO", "Macau"),
                new Country("852", "HK", "Hong Kong"),
                new Country("850", "KP", "North Korea"),
                new Country("692", "MH", "Marshall Islands"),
                new Country("691", "FM", "Micronesia"),
                new Country("690", "TK", "Tokelau"),
                new Country("689", "PF", "French Polynesia"),
                new Country("688", "TV", "Tuvalu"),
                new Country("687", "NC", "New Caledonia"),
                new Country("686", "KI", "Kiribati"),
                new Country("685", "WS", "Samoa"),
                new Country("683", "NU", "Niue"),
                new Country("682", "CK", "Cook Islands"),
                new Country("681", "WF", "Wallis & Futuna"),
                new Country("680", "PW", "Palau"),
                new Country("679", "FJ", "Fiji"),
                new Country("678", "VU", "Vanuatu"),
                new Country("677", "SB", "Solomon Islands"),
                new Country("676", "TO", "Tonga"),
                new Country("675", "PG", "Papua New Guinea"),
                new Country("674", "NR", "Nauru"),
                new Country("673", "BN", "Brunei Darussalam"),
                new Country("672", "NF", "Norfolk Island"),
                new Country("670", "TL", "Timor-Leste"),
                new Country("599", "BQ", "Bonaire, Sint Eustatius & Saba"),
                new Country("599", "CW", "Cura\u00e7ao"),
                new Country("598", "UY", "Uruguay"),
                new Country("597", "SR", "Suriname"),
                new Country("596", "MQ", "Martinique"),
                new Country("595", "PY", "Paraguay"),
                new Country("594", "GF", "French Guiana"),
                new Country("593", "EC", "Ecuador"),
                new Country("592", "GY", "Guyana"),
                new Country("591", "BO", "Bolivia"),
                new Country("590", "GP", "Guadeloupe"),
                new Country("509", "HT", "Haiti"),
                new Country("508", "PM", "Saint Pierre & Miquelon"),
                new Country("507", "PA", "Panama"),
                new Country("506", "CR", "Costa Rica"),
                new Country("505", "NI", "Nicaragua"),
                new Country("504", "HN", "Honduras"),
                new Country("503", "SV", "El Salvador"),
                new Country("502", "GT", "Guatemala"),
                new Country("501", "BZ", "Belize"),
                new Country("500", "FK", "Falkland Islands"),
                new Country("423", "LI", "Liechtenstein"),
                new Country("421", "SK", "Slovakia"),
                new Country("420", "CZ", "Czech Republic"),
                new Country("389", "MK", "Macedonia"),
                new Country("387", "BA", "Bosnia & Herzegovina"),
                new Country("386", "SI", "Slovenia"),
                new Country("385", "HR", "Croatia"),
                new Country("382", "ME", "Montenegro"),
                new Country("381", "RS", "Serbia"),
                new Country("380", "UA", "Ukraine"),
                new Country("378", "SM", "San Marino"),
                new Country("377", "MC", "Monaco"),
                new Country("376", "AD", "Andorra"),
                new Country("375", "BY", "Belarus"),
                new Country("374", "AM", "Armenia"),
                new Country("373", "MD", "Moldova"),
                new Country("372", "EE", "Estonia"),
                new Country("371", "LV", "Latvia"),
                new Country("370", "LT", "Lithuania"),
                new Country("359", "BG", "Bulgaria"),
                new Country("358", "FI", "Finland"),
                new Country("357", "CY", "Cyprus"),
                new Country("356", "MT", "Malta"),
                new Country("355", "AL", "Albania"),
                new Country("354", "IS", "Iceland"),
                new Country("353", "IE", "Ireland"),
                new Country("352", "LU", "Luxembourg"),
                new Country("351", "PT", "Portugal"),
                new Country("350", "GI", "Gibraltar"),
                new Country("299", "GL", "Greenland"),
                new Country("298", "FO", "Faroe Islands"),
                new Country("297", "AW", "Aruba"),
                new Country("291", "ER", "Eritrea"),
                new Country("290", "SH", "Saint Helena"),
                new Country("269", "KM", "Comoros"),
                new Country("268", "SZ", "Swaziland"),
                new Country("267", "BW", "Botswana"),
                new Country("266", "LS", "Lesotho"),
                new Country("265", "MW", "Malawi"),
                new Country("264", "NA", "Namibia"),
                new Country("263", "ZW", "Zimbabwe"),
                new Country("262", "RE", "R\u00e9union"),
                new Country("261", "MG", "Madagascar"),
                new Country("260", "ZM", "Zambia"),
                new Country("258", "MZ", "Mozambique"),
                new Country("257", "BI", "Burundi"),
                new Country("256", "UG", "Uganda"),
                new Country("255", "TZ", "Tanzania"),
                new Country("254", "KE", "Kenya"),
                new Country("253", "DJ", "Djibouti"),
                new Country("252", "SO", "Somalia"),
                new Country("251", "ET", "Ethiopia"),
                new Country("250", "RW", "Rwanda"),
                new Country("249", "SD", "Sudan"),
                new Country("248", "SC", "Seychelles"),
                new Country("247", "SH", "Saint Helena"),
                new Country("246", "IO", "Diego Garcia"),
                new Country("245", "GW", "Guinea-Bissau"),
                new Country("244", "AO", "Angola"),
                new Country("243", "CD", "Congo (Dem. Rep.)"),
                new Country("242", "CG", "Congo (Rep.)"),
                new Country("241", "GA", "Gabon"),
                new Country("240", "GQ", "Equatorial Guinea"),
                new Country("239", "ST", "S\u00e3o Tom\u00e9 & Pr\u00edncipe"),
                new Country("238", "CV", "Cape Verde"),
                new Country("237", "CM", "Cameroon"),
                new Country("236", "CF", "Central African Rep."),
                new Country("235", "TD", "Chad"),
                new Country("234", "NG", "Nigeria"),
                new Country("233", "GH", "Ghana"),
                new Country("232", "SL", "Sierra Leone"),
                new Country("231", "LR", "Liberia"),
                new Country("230", "MU", "Mauritius"),
                new Country("229", "BJ", "Benin"),
                new Country("228", "TG", "Togo"),
                new Country("227", "NE", "Niger"),
                new Country("226", "BF", "Burkina Faso"),
                new Country("225", "CI", "C\u00f4te d`Ivoire"),
                new Country("224", "GN", "Guinea"),
                new Country("223", "ML", "Mali"),
                new Country("222", "MR", "Mauritania"),
                new Country("221", "SN", "Senegal"),
                new Country("220", "GM", "Gambia"),
                new Country("218", "LY", "Libya"),
                new Country("216", "TN", "Tunisia"),
                new Country("213", "DZ", "Algeria"),
                new Country("212", "MA", "Morocco"),
                new Country("211", "SS", "South Sudan"),
                new Country("98", "IR", "Iran"),
                new Country("95", "MM", "Myanmar"),
                new Country("94", "LK", "Sri Lanka"),
                new Country("93", "AF", "Afghanistan"),
                new Country("92", "PK", "Pakistan"),
                new Country("91", "IN", "India"),
                new Country("90", "TR", "Turkey"),
                new Country("86", "CN", "China"),
                new Country("84", "VN", "Vietnam"),
                new Country("82", "KR", "South Korea"),
                new Country("81", "JP", "Japan"),
                new Country("66", "TH", "Thailand"),
                new Country("65", "SG", "Singapore"),
                new Country("64", "NZ", "New Zealand"),
                new Country("63", "PH", "Philippines"),
                new Country("62", "ID", "Indonesia"),
                new Country("61", "AU", "Australia"),
                new Country("60", "MY", "Malaysia"),
                new Country("58", "VE", "Venezuela"),
                new Country("57", "CO", "Colombia"),
                new Country("56", "CL", "Chile"),
                new Country("55", "BR", "Brazil"),
                new Country("54", "AR", "Argentina"),
                new Country("53", "CU", "Cuba"),
                new Country("52", "MX", "Mexico"),
                new Country("51", "PE", "Peru"),
                new Country("49", "DE", "Germany"),
                new Country("48", "PL", "Poland"),
                new Country("47", "NO", "Norway"),
                new Country("46", "SE", "Sweden"),
                new Country("45", "DK", "Denmark"),
                new Country("44", "GB", "United Kingdom"),
                new Country("43", "AT", "Austria"),
                new Country("42", "YL", "Y-land"),
                new Country("41", "CH", "Switzerland"),
                new Country("40", "RO", "Romania"),
                new Country("39", "IT", "Italy"),
                new Country("36", "HU", "Hungary"),
                new Country("34", "ES", "Spain"),
                new Country("33", "FR", "France"),
                new Country("32", "BE", "Belgium"),
                new Country("31", "NL", "Netherlands"),
                new Country("30", "GR", "Greece"),
                new Country("27", "ZA", "South Africa"),
                new Country("20", "EG", "Egypt"),
                new Country("7", "KZ", "Kazakhstan"),
                new Country("7", "RU", "Russian Federation"),
                new Country("1", "PR", "Puerto Rico"),
                new Country("1", "DO", "Dominican Rep."),
                new Country("1", "CA", "Canada"),
                new Country("1", "US", "USA")
        );
    }

    /**
     * Holds a calling code written without '+', a two-letter id and a display name. The fields are
     * set only by the constructor and have no setters.
     */
    public static class Country {
        private String code;
        private String id;
        private String name;

        public Country(String code, String id, String name) {
            this.code = code;
            this.id = id;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Returns the Country for an exact, case-sensitive id such as "JM". An id not in the table
     * gives null, so "jm" also gives null. A null id returns null as well, since HashMap accepts a
     * null key and none is stored.
     */
    public static Country getCountryFromId(String id) {
        if (ObjectUtils.isEmpty(countryList)) {
            build();
        }
        return countryIdMap.get(id);
    }

    /**
     * Reports whether any country has exactly this calling code, using a linear scan over the
     * list. For example, "1" matches, while "+1" and "001" do not.
     */
    public static boolean checkCode(String code) {
        if (ObjectUtils.isEmpty(countryList)) {
            build();
        }
        for (Country country : countryList) {
            // TextUtils.equals treats two nulls as equal, but no stored code is null, so a null
            // code returns false.
            if (TextUtils.equals(code, country.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the country from the SIM and returns the matching Country. It returns null when the
     * telephony service is absent, any exception occurs, or the SIM iso is not a stored id.
     */
    public static Country getCountryAuto(Context context) {
        String iso = null;
        try {
            TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephoneManager != null) {
                // The SIM iso comes in lowercase, such as "jm". Uppercasing with Locale.ROOT gives
                // "JM" and avoids locale-specific case rules such as the Turkish dotted i.
                iso = telephoneManager.getSimCountryIso().toUpperCase(Locale.ROOT);
            }
        } catch (Exception ignored) {}
        if (iso != null) {
            return getCountryFromId(iso);
        }
        return null;
    }
}
