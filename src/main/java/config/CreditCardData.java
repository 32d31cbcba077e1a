package config;

public class CreditCardData {
}
