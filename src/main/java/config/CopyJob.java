package config;

public class CopyJob {
}
