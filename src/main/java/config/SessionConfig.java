package config;

public class SessionConfig {
}
