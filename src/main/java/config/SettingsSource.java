package config;

public class SettingsSource {
}
