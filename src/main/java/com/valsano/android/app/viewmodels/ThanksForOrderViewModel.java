/*
 * Holds a title, a first name and a last name as LiveData for data binding; each setter stores its
 * value and then notifies bound views, and getSalutation joins title and last name on every call.
 */
package com.valsano.android.app.viewmodels;

import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ThanksForOrderViewModel extends ObservableViewModel {

    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<String> firstName = new MutableLiveData<>();
    private MutableLiveData<String> lastName = new MutableLiveData<>();

    @Bindable
    public LiveData<String> getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.setValue(title);
        notifyPropertyChanged(77);
    }

    @Bindable
    public LiveData<String> getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName.setValue(firstName);
        notifyPropertyChanged(22);
    }

    @Bindable
    public LiveData<String> getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName.setValue(lastName);
        notifyPropertyChanged(37);
    }

    /**
     * Joins title and last name with one space, so "Dr." and "Weber" give "Dr. Weber"; a value
     * that was never set is concatenated as the text null.
     */
    @Bindable({"title", "firstName", "lastName"})
    public String getSalutation() {
        return getTitle().getValue() + " " + getLastName().getValue();
    }
}
