package config;

public class InputPanel {
}
