[{"a":8.61,"b":8.2,"rotation":280,"speed":26.517,"tolerance":1.69},{"a":15.4,"b":14.35,"rotation":348,"speed":11.26,"tolerance":2.1},{"a":2.43,"b":2.43,"speed":170.614}]
