package config;

public class SettingsReader {
}
