/*
 * One drug of a prescription, made Parcelable so it can travel in an Intent or a Bundle.
 * writeToParcel and CREATOR must stay in step: both handle four strings in the order name,
 * specification, frequency, usage. A new field has to be added at the same position in both.
 */
package com.selrolin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 药品信息：名称、规格、一天几次、每次用量
 */
public class DrugInformation implements Parcelable {
	private String DrugName;
	private String Specification;
	private String Frequency;
	private String Usage;

	public String getDrugName() { return DrugName; }
	public void setDrugName(String drugName) { DrugName = drugName; }
	public String getSpecification() { return Specification; }
	public void setSpecification(String specification) { Specification = specification; }
	public String getFrequency() { return Frequency; }
	public void setFrequency(String frequency) { Frequency = frequency; }
	public String getUsage() { return Usage; }
	public void setUsage(String usage) { Usage = usage; }

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(DrugName);
		dest.writeString(Specification);
		dest.writeString(Frequency);
		dest.writeString(Usage);
	}

	public static final Parcelable.Creator<DrugInformation> CREATOR = new Parcelable.Creator<DrugInformation>() {
		@Override
		public DrugInformation createFromParcel(Parcel source) {
			DrugInformation drug = new DrugInformation();
			drug.DrugName = source.readString();
			drug.Specification = source.readString();
			drug.Frequency = source.readString();
			drug.Usage = source.readString();
			return drug;
		}

		@Override
		public DrugInformation[] newArray(int size) {
			// Used when a whole array is unparcelled; the slots start as null.
			return new DrugInformation[size];
		}
	};
}
