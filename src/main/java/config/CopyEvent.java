package config;

public class CopyEvent {
}
