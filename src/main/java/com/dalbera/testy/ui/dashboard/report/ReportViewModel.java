/*
 * Gathers device, network, CPU, display, OS, sensor and storage details into seven state holders
 * and formats whatever they hold into a plain-text report. The constructor creates every holder,
 * with the info holders null and isLoading false, then starts ReportLoader on the IO dispatcher
 * and hands it this view model, which gives it access to the holders. buildReport can be called at
 * any time: it reads each holder's current value once and prints only the non-null sections, so an
 * early call yields a shorter report. The three EventChannel fields come from
 * StateFactory.createShared and are not used inside this class.
 */
package com.dalbera.testy.ui.dashboard.report;

import reports.ReportLoader;

import coroutines.ViewModelScopes;
import coroutines.CoroutineDispatchers;

import flows.EventChannel;
import flows.StateFactory;
import flows.ObservableState;

import base.BaseViewModel;

import inject.ContextProvider;

import model.CpuInfo;
import model.DeviceInfo;
import model.DisplayInfo;
import model.NetworkInfo;
import model.OsInfo;
import model.SensorInfo;
import model.SystemInfoData;

import data.ProcessRepository;
import data.SystemStats;

import builders.CoroutineBuilders;

public final class ReportViewModel extends BaseViewModel {
   public final ContextProvider deviceRepository;
   public final ContextProvider networkRepository;
   public final ContextProvider systemRepository;
   public final ContextProvider displayRepository;
   public final ProcessRepository processRepository;
   public final SystemStats systemStats;
   public final ObservableState isLoading;
   public final EventChannel eventChannel;
   public final EventChannel exportChannel;
   public final EventChannel refreshChannel;
   public final ObservableState deviceInfoState;
   public final ObservableState networkInfoState;
   public final ObservableState cpuInfoState;
   public final ObservableState displayInfoState;
   public final ObservableState osInfoState;
   public final ObservableState sensorInfoState;
   public final ObservableState storageInfoState;

   public ReportViewModel(ContextProvider deviceRepository, ContextProvider networkRepository, ContextProvider systemRepository, ContextProvider displayRepository, ProcessRepository processRepository, SystemStats systemStats) {
      this.deviceRepository = deviceRepository;
      this.networkRepository = networkRepository;
      this.systemRepository = systemRepository;
      this.displayRepository = displayRepository;
      this.processRepository = processRepository;
      this.systemStats = systemStats;
      // isLoading starts false, and nothing in this class changes it.
      this.isLoading = StateFactory.create(false);
      this.eventChannel = StateFactory.createShared();
      this.exportChannel = StateFactory.createShared();
      this.refreshChannel = StateFactory.createShared();
      // Each info holder starts at null, and buildReport omits the section of any holder that is
      // still null.
      this.deviceInfoState = StateFactory.create(null);
      this.networkInfoState = StateFactory.create(null);
      this.cpuInfoState = StateFactory.create(null);
      this.displayInfoState = StateFactory.create(null);
      this.osInfoState = StateFactory.create(null);
      this.sensorInfoState = StateFactory.create(null);
      this.storageInfoState = StateFactory.create(null);
      // The load is launched last, after every holder exists, because ReportLoader receives this
      // instance.
      CoroutineBuilders.launch(ViewModelScopes.getViewModelScope(this), CoroutineDispatchers.io, null, new ReportLoader(this, null), 2);
   }

   /**
    * Section separators are appended whether or not the section before them printed. With only
    * cpuInfoState set, the text is the header line, then two empty lines, then the CPU section,
    * then four newlines from the separators around the skipped display, OS, sensor and storage
    * steps.
    */
   public final String buildReport() {
      StringBuilder report = new StringBuilder();
      report.append("\t-- Testy Report --\n");
      // The holder's value is cast, so anything other than a DeviceInfo or null would throw
      // ClassCastException. Each later section casts its holder the same way.
      DeviceInfo deviceInfo = (DeviceInfo)this.deviceInfoState.getValue();
      if (deviceInfo != null) {
         // Fields are joined by string concatenation, so a null field prints as the text null.
         report.append("\t\tBasic info:\n").append("\t\t\tBrand: " + deviceInfo.brand + "\n").append("\t\t\tModel: " + deviceInfo.model + "\n").append("\t\t\tDevice: " + deviceInfo.device + "\n").append("\t\t\tBoard: " + deviceInfo.board + "\n").append("\t\t\tAndroid: " + deviceInfo.android + "\n").append("\t\t\tCpu: " + deviceInfo.cpu + "\n").append("\t\t\tCamera: " + deviceInfo.camera + "\n");
      }

      report.append("\n");
      NetworkInfo networkInfo = (NetworkInfo)this.networkInfoState.getValue();
      if (networkInfo != null) {
         report.append("\t\tNetwork info:\n").append("\t\t\tWifi: " + networkInfo.wifi + "\n").append("\t\t\tBluetooth: " + networkInfo.bluetooth + "\n").append("\t\t\tGPS: " + networkInfo.gps + "\n").append("\t\t\tNFC: " + networkInfo.nfc + "\n");
      }

      report.append("\n");
      CpuInfo cpuInfo = (CpuInfo)this.cpuInfoState.getValue();
      if (cpuInfo != null) {
         report.append("\t\tCPU info:\n").append("\t\t\tArchitecture: " + cpuInfo.architecture + "\n").append("\t\t\tModel: " + cpuInfo.model + "\n").append("\t\t\tType: " + cpuInfo.type + "\n").append("\t\t\tCores: " + cpuInfo.cores + "\n");
         // Temperature is printed as whatever text the CpuInfo field converts to; no unit is added
         // here.
         report.append("\t\t\tTemperature: " + cpuInfo.temperature + "\n");
      }

      report.append("\n");
      DisplayInfo displayInfo = (DisplayInfo)this.displayInfoState.getValue();
      if (displayInfo != null) {
         report.append("\t\tDisplay info:\n").append("\t\t\tResolution: " + displayInfo.resolution + "\n").append("\t\t\tScreen Size: " + displayInfo.screenSize + "\n").append("\t\t\tDensity: " + displayInfo.density + "\n").append("\t\t\tPixel Density: " + displayInfo.pixelDensity + "\n").append("\t\t\tScreen Category: " + displayInfo.screenCategory + "\n").append("\t\t\tRefresh Rate: " + displayInfo.refreshRate + "\n");
      }

      report.append("\n");
      OsInfo osInfo = (OsInfo)this.osInfoState.getValue();
      if (osInfo != null) {
         report.append("\t\tOperation system info:\n").append("\t\t\tAndroid: " + osInfo.android + "\n").append("\t\t\tAndroid Sdk: " + osInfo.androidSdk + "\n").append("\t\t\tDevice Id: " + osInfo.deviceId + "\n").append("\t\t\tAndroid Secure Id: " + osInfo.androidSecureId + "\n").append("\t\t\tBuild Id: " + osInfo.buildId + "\n").append("\t\t\tWebView: " + osInfo.webView + "\n");
      }

      report.append("\n");
      SensorInfo sensorInfo = (SensorInfo)this.sensorInfoState.getValue();
      if (sensorInfo != null) {
         report.append("\t\tSensor info:\n").append("\t\t\tAcceleration: " + sensorInfo.acceleration + "\n").append("\t\t\tTemperature: " + sensorInfo.temperature + "\n").append("\t\t\tGame rotation vector: " + sensorInfo.gameRotationVector + "\n").append("\t\t\tGeomagnetic rotation vector: " + sensorInfo.geomagneticRotationVector + "\n").append("\t\t\tGravity: " + sensorInfo.gravity + "\n").append("\t\t\tGyroscope: " + sensorInfo.gyroscope + "\n").append("\t\t\tUncalibrated gyroscope: " + sensorInfo.uncalibratedGyroscope + "\n").append("\t\t\tLight: " + sensorInfo.light + "\n").append("\t\t\tLinear acceleration: " + sensorInfo.linearAcceleration + "\n").append("\t\t\tMagnetic field: " + sensorInfo.magneticField + "\n").append("\t\t\tUncalibrated magnetometer: " + sensorInfo.uncalibratedMagnetometer + "\n").append("\t\t\tOrientation: " + sensorInfo.orientation + "\n").append("\t\t\tPresssure: " + sensorInfo.pressure + "\n");
         report.append("\t\t\tProximity: " + sensorInfo.proximity + "\n");
         report.append("\t\t\tHumidity: " + sensorInfo.humidity + "\n");
         report.append("\t\t\tRotation vector: " + sensorInfo.rotationVector + "\n").append("\t\t\tSignificant motion: " + sensorInfo.significantMotion + "\n").append("\t\t\tStep counter: " + sensorInfo.stepCounter + "\n").append("\t\t\tStep detector: " + sensorInfo.stepDetector + "\n").append("\t\t\tHeart rate: " + sensorInfo.heartRate + "\n");
      }

      report.append("\n");
      SystemInfoData storageInfo = (SystemInfoData)this.storageInfoState.getValue();
      if (storageInfo != null) {
         report.append("\t\tStorage info:\n");
         report.append("\t\t\tRam: " + storageInfo.ram + "\n");
         report.append("\t\t\tInternal Sdk: " + storageInfo.internalSdk + "\n");
         report.append("\t\t\tExternal Id: " + storageInfo.externalId + "\n");
      }

      // No separator follows the storage step. The report therefore ends with the storage
      // section's last newline, or with the separator after the sensor step when storage is null.
      return report.toString();
   }
}
