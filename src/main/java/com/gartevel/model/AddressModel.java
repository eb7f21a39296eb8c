/*
 * Holds place details copied from an Android Address as plain serializable fields, and can also
 * keep the Address itself in a transient field. The Address constructor and initFromAddress copy
 * the same six values, but only initFromAddress keeps the Address, which getAddressName reads.
 */
package com.gartevel.model;

import android.location.Address;

import java.io.Serializable;

public class AddressModel implements Serializable {

		public String featureName="";
		public String localCity="";
		public String subLocality="";
		public String countryName="";
		public double latitude=0.0;
		public double longitude=0.0;
		public transient Address address;

		public AddressModel() {

		}

		/**
		 * Leaves address null, so getAddressName fails on objects built this way. Address getters
		 * may return null, which overwrites the empty-string defaults.
		 */
		public AddressModel(Address address) {
			this.featureName = address.getFeatureName();
			this.localCity = address.getLocality();
			this.subLocality = address.getSubLocality();
			this.countryName = address.getCountryName();
			this.latitude = address.getLatitude();
			this.longitude = address.getLongitude();
		}

		/**
		 * Returns this so creation and filling can be chained, e.g. new
		 * AddressModel().initFromAddress(loc).
		 */
		public AddressModel initFromAddress(Address loc) {
			this.featureName = loc.getFeatureName();
			this.localCity = loc.getLocality();
			this.subLocality = loc.getSubLocality();
			this.countryName = loc.getCountryName();
			this.latitude = loc.getLatitude();
			this.longitude = loc.getLongitude();
			this.address = loc;
			return this;
		}

		/**
		 * Reads from the stored Address, so call it only after initFromAddress. The Address is
		 * not serialized, so a copy read back from a stream has none.
		 */
		public String getAddressName() {
			return this.address.getSubLocality() + ", " + this.address.getLocality() + ", " + this.address.getCountryName();
		}

		@Override
		public String toString() {
			return "AddressModel{" +
					"featureName='" + featureName + '\'' +
					", localCity='" + localCity + '\'' +
					", subLocality='" + subLocality + '\'' +
					", countryName='" + countryName + '\'' +
					", latitude=" + latitude +
					", longitude=" + longitude +
					'}';
		}
	}
