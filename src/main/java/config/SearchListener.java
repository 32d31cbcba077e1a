package config;

public interface SearchListener {
}
